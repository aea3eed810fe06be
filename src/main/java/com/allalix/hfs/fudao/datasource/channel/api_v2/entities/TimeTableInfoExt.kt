package com.allalix.hfs.fudao.datasource.channel.api_v2.entities

import java.io.Serializable

/**
 * A timetable lesson's preview row: the lesson and whether it was already previewed ([preEver]).
 */
data class TimeTableInfoExt(val timeTableInfo: TimeTableDetail, val preEver: Boolean) : Serializable
