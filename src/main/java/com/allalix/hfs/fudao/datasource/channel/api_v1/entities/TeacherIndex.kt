package com.allalix.hfs.fudao.datasource.channel.api_v1.entities

import java.io.Serializable

/**
 * With the default, TeacherIndex() holds index 0. A web page's request to show a teacher names the
 * teacher, the class and the role (1 opens the class plan's teacher page).
 */
data class TeacherIndex(
        val index: Int = 0,
        val teacherId: String = "",
        val classId: String = "",
        val role: Int = 0
) : Serializable
