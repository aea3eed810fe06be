package com.allalix.hfs.fudao.datasource.channel.api_v1.entities

import java.io.Serializable

/**
 * Whether there is a lesson today and whether it has started.
 */
data class TodayLessonStatus(val hasLesson: Boolean = false, val status: Int = 0) : Serializable
