package com.allalix.hfs.fudao.datasource.channel.api_v1.entities

import java.io.Serializable

/**
 * The reply of the customer-service ticket server: code 200 accepts the ticket.
 */
data class KeFuResult(val code: Int = 0, val message: String = "") : Serializable
