package com.allalix.hfs.fudao.datasource.channel.api_v1.entities

import java.io.Serializable

/**
 * A lesson on a teacher's timetable (ms), which the booking screen shows as taken.
 */
data class TeacherTimeTableClass(
        val id: String = "",
        val studentId: String = "",
        val lessonType: Int = 1,
        val subject: Int = 0,
        val startTime: Long = 0,
        val endTime: Long = 0
) : Serializable
