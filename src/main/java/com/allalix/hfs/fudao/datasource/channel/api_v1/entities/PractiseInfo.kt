package com.allalix.hfs.fudao.datasource.channel.api_v1.entities

import java.io.Serializable

/**
 * A practice: what it is ([examType] 1 a mid-term, else a final), its subject and grade (the Def
 * numbers), difficulty, scores and accuracies, when it was answered and how long it took (ms), the
 * knowledge points and question types it covers, and its questions.
 */
data class PractiseInfo(
        val id: String = "",
        val name: String = "",
        val subject: Int = 0,
        val grade: Int = 0,
        val examType: Int = 0,
        val difficulty: Float = 0f,
        val totalScore: Float = 0f,
        val userScore: Float = 0f,
        val respondenceTime: Long = 0,
        val duration: Long = 0,
        val myAccuracy: Float = 0f,
        val averageAccuracy: Float = 0f,
        val knowledge: List<KnowledgeBean> = emptyList(),
        val questionType: List<QuestionTypeBean> = emptyList(),
        val difficultyAccuracy: List<DifficultyPartionBean> = emptyList(),
        val lastAnswerQuestion: Int = 0,
        var questions: MutableList<QuestionBp> = mutableListOf()
) : Serializable {
    /** True for a practice without questions: nothing to practise. */
    val questionIsNullTag: Boolean
        get() = questions.isEmpty()
}
