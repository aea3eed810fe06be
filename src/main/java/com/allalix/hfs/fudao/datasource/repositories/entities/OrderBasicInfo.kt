/*
 * Serializable value holding an order's name, its list of periods and its status, compared by
 * value.
 */
package com.allalix.hfs.fudao.datasource.repositories.entities

import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.OrderPeriod
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.OrderStatus
import java.io.Serializable

data class OrderBasicInfo(
        val name: String,
        val periods: List<OrderPeriod>,
        val status: OrderStatus
) : Serializable
