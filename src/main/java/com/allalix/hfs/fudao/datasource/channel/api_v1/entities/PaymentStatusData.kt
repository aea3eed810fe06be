package com.allalix.hfs.fudao.datasource.channel.api_v1.entities

import java.io.Serializable

/**
 * The state of a payment: 1 unpaid, 2 paid, 3 closed.
 */
data class PaymentStatusData(val status: Int = 1) : Serializable
