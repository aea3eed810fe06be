package com.allalix.hfs.fudao.datasource.channel.api_v1.entities

import java.io.Serializable

/**
 * A knowledge point of a courseware with its pictures, cards and the questions asked in and after
 * the lesson.
 */
data class KnowledgePoint(
        val id: String = "",
        val knowledgePics: List<String> = emptyList(),
        val knowledgeCards: List<KnowledgePointCard> = emptyList(),
        val withinLessonQuestions: List<QuestionDetail> = emptyList(),
        val afterLessonQuestions: List<QuestionDetail> = emptyList()
) : Serializable
