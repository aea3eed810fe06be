package com.allalix.hfs.fudao.datasource.channel.api_v1.entities

import java.io.Serializable

/**
 * A created payment: its id, the cash to pay in cents and the parameters the payment channel
 * (app or QR code) is started with.
 */
data class PaymentData(
        val paymentId: String = "",
        val cashAmount: Int = 0,
        val params: Map<String, String> = emptyMap()
) : Serializable
