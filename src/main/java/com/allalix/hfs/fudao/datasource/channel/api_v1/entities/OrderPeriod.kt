package com.allalix.hfs.fudao.datasource.channel.api_v1.entities

import java.io.Serializable

/**
 * The periods an order holds, by level.
 */
data class OrderPeriod(val level: Int = ClassPackageLevelDef.BASIC, val amount: Int = 0) : Serializable
