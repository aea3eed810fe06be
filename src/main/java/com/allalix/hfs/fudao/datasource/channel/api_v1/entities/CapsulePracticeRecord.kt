package com.allalix.hfs.fudao.datasource.channel.api_v1.entities

import java.io.Serializable

/**
 * One practice of a capsule in the practice records: the practice, its type, when it was answered
 * (ms), the time taken (ms) and how many answers were right.
 */
data class CapsulePracticeRecord(
        val id: String = "",
        val name: String = "",
        val type: String = "",
        val respondenceTime: Long = 0,
        val duration: Long = 0,
        val correctNum: Int = 0,
        val totalNum: Int = 0
) : Serializable
