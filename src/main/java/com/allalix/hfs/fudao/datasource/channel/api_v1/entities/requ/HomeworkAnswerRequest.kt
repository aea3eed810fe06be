package com.allalix.hfs.fudao.datasource.channel.api_v1.entities.requ

import java.io.Serializable

/**
 * answers accepts any element type; Java serialization fails on any non-Serializable element.
 */
data class HomeworkAnswerRequest(
        val answerTime: Long,
        val type: Int,
        val answers: List<*>
) : Serializable
