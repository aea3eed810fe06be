package com.allalix.hfs.fudao.datasource.channel.api_v1.entities

import java.io.Serializable

/**
 * A page of tuition or study-bean records and the balance ([remainValue]) left.
 */
data class TransactionRecordsData(
        val records: List<TransactionRecord> = emptyList(),
        val remainValue: Long = 0,
        val total: Int = 0
) : Serializable
