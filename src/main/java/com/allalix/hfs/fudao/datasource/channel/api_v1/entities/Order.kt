package com.allalix.hfs.fudao.datasource.channel.api_v1.entities

import java.io.Serializable

/**
 * One order of the order list.
 */
data class Order(
        val id: String = "",
        val no: String = "",
        val name: String = "",
        val status: OrderStatus = OrderStatus.SUCCESS,
        val createTime: Long = 0
) : Serializable
