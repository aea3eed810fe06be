package com.allalix.hfs.fudao.datasource.channel.api_v1.entities

import com.allalix.hfs.fudao.datasource.channel.db.entities.RecommendAnswerInfo
import java.io.Serializable

/**
 * A recommended question with the answer the student has given it so far, if any.
 */
data class WrapperQuestionAndAnswer(val questions: RecommendQuestionEntity = RecommendQuestionEntity(),
                                    val answers: RecommendAnswerInfo? = null) : Serializable
