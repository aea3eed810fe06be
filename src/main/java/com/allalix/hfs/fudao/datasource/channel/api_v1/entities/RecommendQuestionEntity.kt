package com.allalix.hfs.fudao.datasource.channel.api_v1.entities

import java.io.Serializable

/**
 * A question recommended to practise after a wrong one.
 */
data class RecommendQuestionEntity(val id: String = "", val questionId: String = "", val questionStyle: Int = 0) : Serializable
