package com.allalix.hfs.fudao.datasource.channel.api_v1.entities

import java.io.Serializable

/**
 * The questions of a finished practice and whether each was answered right.
 */
data class PracticeShowQuestionEntity(val id: String = "", val questions: List<PracticeShowQuestionInfo> = emptyList()) : Serializable

data class PracticeShowQuestionInfo(
        val questionId: String = "",
        val questionStyle: Int = 0,
        val result: Boolean = false
) : Serializable
