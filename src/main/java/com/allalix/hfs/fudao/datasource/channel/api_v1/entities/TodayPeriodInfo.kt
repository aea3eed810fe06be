package com.allalix.hfs.fudao.datasource.channel.api_v1.entities

import java.io.Serializable

/**
 * The periods of today's lessons.
 */
data class TodayPeriodInfo(val count: Int = 0, val periods: Int = 0) : Serializable
