package com.allalix.hfs.fudao.datasource.channel.api_v1.entities

import java.io.Serializable

/**
 * Periods of a refunded order that expired, by level.
 */
data class ExpireRecord(val level: Int = ClassPackageLevelDef.BASIC, val amount: Int = 0) : Serializable
