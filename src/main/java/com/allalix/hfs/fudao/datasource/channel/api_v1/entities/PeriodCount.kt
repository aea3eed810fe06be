package com.allalix.hfs.fudao.datasource.channel.api_v1.entities

import java.io.Serializable

/**
 * How many periods of a level a period package holds.
 */
data class PeriodCount(val level: Int = ClassPackageLevelDef.BASIC, val count: Int = 0) : Serializable
