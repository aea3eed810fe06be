package com.allalix.hfs.fudao.datasource.channel.api_v1.entities

import java.io.Serializable

/**
 * A page of leave records and how many there are in all.
 */
data class LeaveRecordsData(val total: Int = 0, val list: List<LeaveRecord> = emptyList()) : Serializable
