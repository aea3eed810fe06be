package com.allalix.hfs.fudao.datasource.channel.api_v1.entities

import java.io.Serializable

/**
 * The questions of a finished practice and whether each was answered right.
 */
data class PracticeShowQuestionEntity(val id: String = "", val questions: List<PracticeShowQuestionInfo> = emptyList()) : Serializable

/**
 * One question of the practice: [questionDetail] the question, what the student answered, the
 * time spent ([duration], ms) and the time others take on it on average ([answerTime], ms).
 */
data class PracticeShowQuestionInfo(
        val questionId: String = "",
        val questionStyle: Int = 0,
        val result: Boolean = false,
        val subject: Int = 0,
        val questionDetail: KbQuestion = KbQuestion(),
        val studentAnswers: List<String> = emptyList(),
        val duration: Long = 0,
        val answerTime: Long = 0
) : Serializable
