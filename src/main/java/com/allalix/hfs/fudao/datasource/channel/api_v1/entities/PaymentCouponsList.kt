package com.allalix.hfs.fudao.datasource.channel.api_v1.entities

import java.io.Serializable

/**
 * The coupons that can pay for an order.
 */
data class PaymentCouponsList(val total: Int = 0, val list: List<CouponsEntity> = listOf()) : Serializable
