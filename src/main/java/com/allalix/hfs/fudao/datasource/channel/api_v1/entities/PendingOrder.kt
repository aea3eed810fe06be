package com.allalix.hfs.fudao.datasource.channel.api_v1.entities

import java.io.Serializable

/**
 * An upgrade order waiting to be paid: [count] periods for [amount] cents.
 */
data class PendingOrder(val count: Int = 0, val amount: Long = 0) : Serializable
