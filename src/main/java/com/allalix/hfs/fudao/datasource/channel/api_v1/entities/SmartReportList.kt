package com.allalix.hfs.fudao.datasource.channel.api_v1.entities

import java.io.Serializable

/**
 * A page of a smart plan's practice records and how many there are in all.
 */
data class SmartReportList(val total: Int = 0, val list: List<CapsulePracticeRecord> = emptyList()) : Serializable
