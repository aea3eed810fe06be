package com.allalix.hfs.fudao.datasource.channel.api_v1.entities

import java.io.Serializable

/**
 * The times a practice was done.
 */
data class PracticeRecord(val total: Int = 0, val list: List<PractiseRecordInfo> = emptyList()) : Serializable
