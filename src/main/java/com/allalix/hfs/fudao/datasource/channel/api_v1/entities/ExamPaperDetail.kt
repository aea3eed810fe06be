package com.allalix.hfs.fudao.datasource.channel.api_v1.entities

import java.io.Serializable

/**
 * An exam paper and how it was scored.
 */
data class ExamPaperDetail(
        val id: Long = 0,
        val name: String = "",
        val subject: Int = 0,
        val score: Float = 0f,
        val totalScore: Float = 0f
) : Serializable
