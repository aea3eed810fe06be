package com.allalix.hfs.fudao.datasource.channel.api_v1.entities

import java.io.Serializable

/**
 * The analysis of one wrong question: [questionStyle] 3 for a subjective question, else a choice.
 */
data class ErrorQuestionAnalaySisEntity(
        val id: String = "",
        val questionId: String = "",
        val questionSource: Int = 0,
        val questionStyle: Int = 0
) : Serializable
