package com.allalix.hfs.fudao.datasource.channel.api_v1.entities

import java.io.Serializable

/**
 * A question recommended to practise after a wrong one: [question] the question itself,
 * [questionStyle] 1 single choice, 2 multiple choice, 3 subjective.
 */
data class RecommendQuestionEntity(val id: String = "", val questionId: String = "", val questionStyle: Int = 0,
                                   val subject: Int = 0, val question: KbQuestion = KbQuestion()) : Serializable
