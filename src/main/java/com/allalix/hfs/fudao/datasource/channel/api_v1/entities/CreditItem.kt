package com.allalix.hfs.fudao.datasource.channel.api_v1.entities

import java.io.Serializable

/**
 * What a finished task earned today: its code, the credits and the lesson periods.
 */
data class CreditItem(
        val tasksCode: String = "",
        val dailyCredits: Int = 0,
        val dailyPeriods: Int = 0
) : Serializable
