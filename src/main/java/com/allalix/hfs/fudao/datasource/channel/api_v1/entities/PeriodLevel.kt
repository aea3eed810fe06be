package com.allalix.hfs.fudao.datasource.channel.api_v1.entities

import java.io.Serializable

/**
 * The periods of a level a record bought.
 */
data class PeriodLevel(val level: Int = ClassPackageLevelDef.BASIC, val amount: Int = 0) : Serializable
