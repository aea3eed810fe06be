package com.allalix.hfs.fudao.datasource.channel.api_v1.entities

import java.io.Serializable

/**
 * What a reviewed refund application gives back (cents): what was paid less what the lessons taken,
 * the service, the term and the tax cost, by the channels it goes back through; a bank card channel
 * needs the family's card details.
 */
data class RefundPeriod(
        val orderName: String = "",
        val payMoney: Int = 0,
        val consumerCost: Int = 0,
        val serviceCost: Int = 0,
        val termCost: Int = 0,
        val taxCost: Int = 0,
        val refunds: List<RefundInfo> = emptyList(),
        val isBankCard: Boolean = false
) : Serializable
