package com.allalix.hfs.fudao.datasource.channel.api_v1.entities

import java.io.Serializable

/**
 * Periods taken back by a refund.
 */
data class PeriodRefund(val refundLevelInfo: String = "", val createTime: Long = 0) : Serializable
