package com.allalix.hfs.fudao.datasource.channel.api_v1.entities

import java.io.Serializable

/**
 * The periods a refund gives back, by level.
 */
data class OrderDetailBackPeriodInfo(val level: Int = ClassPackageLevelDef.BASIC, val amount: Int = 0) : Serializable
