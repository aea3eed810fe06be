/*
 * Serializable level, price, period and payments; defaults are level 1, zeros, empty list.
 */
package com.allalix.hfs.fudao.datasource.channel.api_v1.entities

import java.io.Serializable

data class LevelDiscount(
        val level: Int = 1,
        val price: Int = 0,
        val period: Int = 0,
        val payments: List<CMBCPayment> = listOf()
) : Serializable
