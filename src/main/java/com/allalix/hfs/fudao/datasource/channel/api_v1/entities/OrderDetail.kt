package com.allalix.hfs.fudao.datasource.channel.api_v1.entities

import java.io.Serializable

/**
 * One order as the order detail screen shows it: its goods, discounts and payments, and, for an
 * order in after-sale ([status] REFUND or CHANGE), the application and the period change.
 * [source] is one of OrderSourceDef's strings; amounts are in cents.
 */
data class OrderDetail(
        val no: String = "",
        val name: String = "",
        val source: String = "",
        val status: OrderStatus = OrderStatus.SUCCESS,
        val type: Int = 0,
        val createTime: Long = 0,
        val originAmount: Int = 0,
        val goodsInfos: List<OrderDetailGoodsInfo> = emptyList(),
        val discounts: List<OrderDetailDiscount> = emptyList(),
        val payments: List<Payment> = emptyList(),
        val periods: List<OrderPeriod> = emptyList(),
        val originalName: String = "",
        val originalNo: String = "",
        val applyTime: Long = 0,
        val applier: String = "",
        val backPeriodInfos: List<OrderDetailBackPeriodInfo> = emptyList(),
        val isWhole: Boolean = false,
        val toWay: Int = 0,
        val fromLevel: Int = ClassPackageLevelDef.BASIC,
        val toLevel: Int = ClassPackageLevelDef.BASIC,
        val fromCount: Int = 0,
        val toCount: Int = 0,
        val amount: Int = 0
) : Serializable

/**
 * One goods line of an order; [replacement] marks the goods a changed order was replaced with.
 */
data class OrderDetailGoodsInfo(val name: String = "", val amount: Int = 0) : Serializable {
    var replacement: Boolean = false
}

/**
 * One discount of an order: [type] is one of OrderDiscountTypeDef's strings; a gift gives
 * [period] periods of [level].
 */
data class OrderDetailDiscount(
        val type: String = "",
        val amount: Int = 0,
        val period: Int = 0,
        val level: Int = ClassPackageLevelDef.BASIC
) : Serializable
