package com.allalix.hfs.fudao.datasource.channel.api_v1.entities

import java.io.Serializable

/**
 * What an order could give back if refunded: its periods left, by level, and the money (cents).
 */
data class RefundPeriod(
        val orderId: String = "",
        val levelInfos: List<LevelInfo> = emptyList(),
        val amount: Int = 0
) : Serializable
