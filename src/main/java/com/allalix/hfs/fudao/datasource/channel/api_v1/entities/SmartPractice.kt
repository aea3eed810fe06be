package com.allalix.hfs.fudao.datasource.channel.api_v1.entities

import java.io.Serializable

/**
 * A smart plan's practice as the plan server sends it; subject and grade come as their names.
 */
data class SmartPractice(
        val id: String = "",
        val name: String = "",
        val subject: String = "",
        val grade: String = "",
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
        val questions: MutableList<QuestionBp> = mutableListOf()
) : Serializable
