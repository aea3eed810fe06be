package com.allalix.hfs.fudao.datasource.channel.api_v1.entities

import java.io.Serializable

/**
 * A created payment: its id, the cash to pay in cents and the parameters the payment channel
 * (app or QR code) is started with.
 */
data class PaymentData(
        val paymentId: String = "",
        val cashAmount: Int = 0,
        val params: Map<String, String> = emptyMap(),
        /** True when nothing is left to pay (the balance covered it): the order is already paid. */
        val complete: Boolean = false
) : Serializable
