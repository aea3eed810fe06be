/*
 * Serializable timetable entry with creation, start and end times and a numeric subject code.
 */
package com.allalix.hfs.fudao.datasource.channel.api_v1.entities

import java.io.Serializable

data class TimeTableInfoData(
    val createTime: Long = 0L,
    val startTime: Long = 0L,
    val endTime: Long = 0L,
    val subject: Int = 0
) : Serializable
