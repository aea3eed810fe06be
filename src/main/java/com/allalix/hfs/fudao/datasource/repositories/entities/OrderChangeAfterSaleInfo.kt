/*
 * Serializable record of an order change after-sale: number, apply time, applier, periods, type,
 * level and count before and after, and amount.
 */
package com.allalix.hfs.fudao.datasource.repositories.entities

import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.OrderPeriod
import java.io.Serializable

data class OrderChangeAfterSaleInfo(
        val no: String,
        val applyTime: Long,
        val applier: String,
        val periods: List<OrderPeriod>,
        val type: Int,
        val fromLevel: Int,
        val toLevel: Int,
        val fromCount: Int,
        val toCount: Int,
        val amount: Int
) : Serializable
