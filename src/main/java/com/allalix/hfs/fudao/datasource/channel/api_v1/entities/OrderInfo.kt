package com.allalix.hfs.fudao.datasource.channel.api_v1.entities

import java.io.Serializable

/**
 * The order a record or an appointment belongs to.
 */
data class OrderInfo(val orderId: String = "") : Serializable
