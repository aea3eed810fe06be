package com.allalix.hfs.fudao.datasource.channel.api_v1.entities

import java.io.Serializable

/**
 * The detail of an after-sale application: the order, what is refunded and where it stands.
 */
data class AfterSaleDetailData(
        val id: String = "",
        val no: String = "",
        val orderName: String = "",
        val status: String = "",
        val createTime: Long = 0,
        val handleTime: Long = 0,
        val refunds: List<Payment> = emptyList()
) : Serializable
