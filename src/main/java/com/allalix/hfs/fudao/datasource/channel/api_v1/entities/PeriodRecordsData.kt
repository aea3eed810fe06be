package com.allalix.hfs.fudao.datasource.channel.api_v1.entities

import java.io.Serializable

/**
 * A page of period records, the periods left ([remainValue]) and bought in all ([totalPeriod]).
 */
data class PeriodRecordsData(
        val records: List<TransactionRecord> = emptyList(),
        val remainValue: Long = 0,
        val totalPeriod: Long = 0,
        val total: Int = 0
) : Serializable
