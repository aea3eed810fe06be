/*
 * Pairs a coupon total with a list of CouponsEntity; both default to empty.
 */
package com.allalix.hfs.fudao.datasource.channel.api_v1.entities

import java.io.Serializable

data class CouponsList(val total: Int = 0, val list: List<CouponsEntity> = listOf()) : Serializable
