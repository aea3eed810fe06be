/*
 * Serializable payment request that carries the payment channel, device type, client IP, amount
 * and purchase count, none of them defaulted.
 */
package com.allalix.hfs.fudao.datasource.channel.api_v1.entities

import com.allalix.hfs.fudao.datasource.DeviceType

import java.io.Serializable

data class Upgraded6040PayParams(
        val payThrough: PayThrough,
        val deviceType: DeviceType,
        val ip: String,
        /**
         * 购买金额
         */
        val amount: Int,
        /**
         * 购买数量
         */
        val count:Int,
        ) : Serializable
