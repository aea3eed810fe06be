package com.allalix.hfs.fudao.datasource.channel.api_v1.entities

import java.io.Serializable

/**
 * One leave taken from a lesson.
 */
data class LeaveRecord(
        val id: String = "",
        val lessonName: String = "",
        val startTime: Long = 0,
        val createTime: Long = 0,
        val reason: String = ""
) : Serializable
