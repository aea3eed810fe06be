package com.allalix.hfs.fudao.datasource.channel.api_v1.entities

import java.io.Serializable

/**
 * What finishing a class earned today: credits and lesson periods.
 */
data class FinishClassTaskResult(val dailyCredits: Int = 0, val dailyPeriods: Int = 0) : Serializable
