package com.allalix.hfs.fudao.datasource.channel.api_v1.entities

import java.io.Serializable

/**
 * A page of credit records and how many there are in all.
 */
data class CreditRecordTotal(val records: List<CreditRecord> = emptyList(), val total: Int = 0) : Serializable

/**
 * One credit income (type 1) or spending (type 2).
 */
data class CreditRecord(
        val type: Int = 0,
        val remark: String = "",
        val credit: Int = 0,
        val time: Long = 0
) : Serializable
