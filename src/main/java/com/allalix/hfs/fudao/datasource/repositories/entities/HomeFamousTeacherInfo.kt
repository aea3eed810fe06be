package com.allalix.hfs.fudao.datasource.repositories.entities

import java.io.Serializable

/**
 * 名师推荐的老师详情
 */
data class HomeFamousTeacherInfo(
    val teacherId: String = "",
    val teacherName: String = "",
    val teacherRank: String = "",
    val teachAge: String = "",//教龄
    val teacherScore: String = "",
    val tutorCount: String = "",//辅导人数
    val goodAtFirst: String = "",
    val goodAtSecond: String = "",
    val goodAtThird: String = "",
    val subject: List<String> = emptyList(),
    val special: String = "",
    val introduction: String = "",
    var bigPic: Int = 0,//大头像
    var icon: Int = 0
) : Serializable
