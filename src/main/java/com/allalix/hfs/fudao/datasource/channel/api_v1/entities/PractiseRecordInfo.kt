package com.allalix.hfs.fudao.datasource.channel.api_v1.entities

import java.io.Serializable

/**
 * One time a practice was done: when (ms), how long it took and how many answers were right.
 */
data class PractiseRecordInfo(
        val id: String = "",
        val name: String = "",
        val createTime: Long = 0,
        val duration: Long = 0,
        val correctNum: Int = 0,
        val totalNum: Int = 0
) : Serializable
