package com.allalix.hfs.fudao.datasource.channel.api_v1.entities

import java.io.Serializable

/**
 * A discount of a period record: [type] one of OrderDiscountTypeDef's strings.
 */
data class PeriodRecordDiscountDetail(val type: String = "", val amount: Int = 0) : Serializable
