package com.allalix.hfs.fudao.datasource.repositories.entities

import java.io.Serializable

/**
 * 当前小节课当前学生的信息
 */
data class LessonDetailInfo(
    val lessonId: String = "",
    val isFree: Boolean = true,//当前课程是否免费
    val name: String = "",//当前课程的标题
    val canDoPractice: Boolean = true//当前课程是否可以做课后练习
) : Serializable
