package com.allalix.hfs.fudao.datasource.repositories.entities

import java.io.Serializable

/**
 * 课程，课表：数据源 处理后 对应页面上的list
 */
data class LessonPackageMultipleEntity(
    val type: LessonPackageType,
    val typeEntity: Any
) : Serializable
