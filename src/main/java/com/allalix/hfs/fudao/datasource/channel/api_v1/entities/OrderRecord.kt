package com.allalix.hfs.fudao.datasource.channel.api_v1.entities

import java.io.Serializable

/**
 * One after-sale application of an order: its [status] (an OrderRefundRecordStatusDef string),
 * when it was made and handled (ms), the minutes it may wait for review and the refunds paid.
 * [serviceMills] is the server's time when the list was read.
 */
data class OrderRecord(
        val id: String = "",
        val no: String = "",
        val orderName: String = "",
        val type: String = "",
        val status: String = "",
        val createTime: Long = 0,
        val handleTime: Long = 0,
        val toReviewTime: Long = 0,
        val refunds: List<Payment> = emptyList()
) : Serializable {
    var serviceMills: Long = 0
}
