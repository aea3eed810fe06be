package com.allalix.hfs.fudao.datasource.channel.api_v1.entities

import java.io.Serializable

/**
 * The confirmation of a refund the user applied for.
 */
data class ConfirmRefund(val refundId: String = "", val confirm: Boolean = true) : Serializable
