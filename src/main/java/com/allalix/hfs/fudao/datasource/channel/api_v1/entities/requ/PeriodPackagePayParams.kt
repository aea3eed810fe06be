/*
 * Holds payThrough, device type, ip, contract version and the ExchangeGoodsRelInfo for a
 * period-package payment.
 */
package com.allalix.hfs.fudao.datasource.channel.api_v1.entities.requ

import com.allalix.hfs.fudao.datasource.DeviceType
import java.io.Serializable

data class PeriodPackagePayParams(
	val payThrough: Int,
	val deviceType: DeviceType,
	val ip: String,
	val needExchangeGoodsRelInfo: ExchangeGoodsRelInfo,
	val contractVersion: String,
	val loanPhone: String = "",
	val loanName: String = ""
) : Serializable
