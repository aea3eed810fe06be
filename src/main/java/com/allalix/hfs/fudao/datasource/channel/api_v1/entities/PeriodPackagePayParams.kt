package com.allalix.hfs.fudao.datasource.channel.api_v1.entities

import com.allalix.hfs.fudao.datasource.DeviceType
import java.io.Serializable

/**
 * @param payThrough 支付渠道
 * @param deviceType 客户端
 * @param needExchangeGoodsRelInfo 需要换货的商品信息
 */
data class PeriodPackagePayParams(val payThrough: PayThrough,
                                  val deviceType: DeviceType,
                                  val ip: String,
                                  val needExchangeGoodsRelInfo: ExchangeGoodsRelInfo) : Serializable
