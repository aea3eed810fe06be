package com.allalix.hfs.fudao.datasource.channel.api_v1.entities

import java.io.Serializable

/**
 * One channel a refund goes back through (its name, e.g. 银行储蓄卡) and how much (cents).
 */
data class RefundInfo(val through: String = "", val amount: Int = 0) : Serializable
