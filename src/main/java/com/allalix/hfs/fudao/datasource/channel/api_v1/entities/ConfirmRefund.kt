package com.allalix.hfs.fudao.datasource.channel.api_v1.entities

import java.io.Serializable

/**
 * The family's confirmation of a reviewed refund: its reasons and, for a bank card refund, the
 * card's bank location, number, holder and bank.
 */
data class ConfirmRefund(
        val refundId: String = "",
        val confirm: Boolean = true,
        val tagReasons: List<String> = listOf(),
        val reason: String = "",
        val location: String = "",
        val cardId: String = "",
        val name: String = "",
        val bankName: String = ""
) : Serializable
