package com.allalix.hfs.fudao.datasource.repositories.entities

import java.io.Serializable

/**
 * 名师推荐的老师
 */
data class HomeFamousTeachers(
    val teacherGroup: List<HomeFamousTeacherInfo> = emptyList()
) : Serializable
