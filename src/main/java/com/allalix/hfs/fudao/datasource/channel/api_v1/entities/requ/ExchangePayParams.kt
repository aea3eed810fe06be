/*
 * Serializable payment request for an exchange order, with an integer payThrough, a device type
 * and an IP string; none has a default.
 */
package com.allalix.hfs.fudao.datasource.channel.api_v1.entities.requ

import com.allalix.hfs.fudao.datasource.DeviceType
import java.io.Serializable

data class ExchangePayParams(val payThrough: Int,
                             val deviceType: DeviceType,
                             val ip: String,
                             val exchangeOrderId: String): Serializable
