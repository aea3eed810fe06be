package com.allalix.hfs.fudao.datasource.channel.api_v1.entities

import java.io.Serializable

/**
 * The detail of a lesson.
 */
data class LessonDetail(
        val lessonId: String = "",
        val name: String = "",
        val lessonType: Int = 1,
        val subject: Int = 0,
        val startTime: Long = 0,
        val endTime: Long = 0
) : Serializable
