package com.allalix.hfs.fudao.datasource.channel.api_v1.entities

import java.io.Serializable

/**
 * A truancy (补记) period record as its detail page shows it: the periods taken, the record type,
 * the periods by level, the lesson's date and subject, and when the lesson started.
 */
data class TruancyData(
        val amount: Int = 0,
        val scpType: Int = 0,
        val levelInfos: List<LevelInfo> = emptyList(),
        val lessonInfo: String = "",
        val startTime: Long = 0
) : Serializable
