package com.allalix.hfs.fudao.datasource.channel.api_v1.entities

import java.io.Serializable

/**
 * One practice report of the list: the practice's [type] (a PractiseTypeDef), the time taken
 * (ms), when it was answered and how many answers were right.
 */
data class PeacticeReportInfo(
        val id: String = "",
        val name: String = "",
        val type: String = "",
        val duration: Long = 0,
        val respondenceTime: Long = 0,
        val correctNum: Int = 0,
        val totalNum: Int = 0
) : Serializable
