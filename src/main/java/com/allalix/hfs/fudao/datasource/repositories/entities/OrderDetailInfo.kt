package com.allalix.hfs.fudao.datasource.repositories.entities

import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.Payment
import java.io.Serializable

/**
 * The payment part of an order's detail: [reduction] is the sum taken off, [gifts] the periods
 * given with it as text; [change] marks a changed order, which names its [originalNo] instead.
 */
data class OrderDetailInfo(
        val change: Boolean,
        val no: String,
        val name: String,
        val createTime: Long,
        val originAmount: Int,
        val reduction: Int = 0,
        val gifts: String = "",
        val payments: List<Payment> = emptyList(),
        val originalName: String = "",
        val originalNo: String = ""
) : Serializable
