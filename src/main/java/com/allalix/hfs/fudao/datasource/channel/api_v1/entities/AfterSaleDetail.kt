package com.allalix.hfs.fudao.datasource.channel.api_v1.entities

import java.io.Serializable

/**
 * One after-sale application of an order.
 */
data class AfterSaleDetail(
        val id: String = "",
        val no: String = "",
        val status: Int = 0,
        val applyTime: Long = 0,
        val applier: String = ""
) : Serializable
