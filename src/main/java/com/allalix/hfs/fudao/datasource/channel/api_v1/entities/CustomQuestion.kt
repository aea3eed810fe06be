package com.allalix.hfs.fudao.datasource.channel.api_v1.entities

import java.io.Serializable

/**
 * A question a teacher made: its picture, options, answers, analysis and the knowledge points it
 * relates to.
 */
data class CustomQuestion(
        val url: String = "",
        val difficulty: Float = 0f,
        val options: List<String> = emptyList(),
        val answers: List<String> = emptyList(),
        val analysis: String = "",
        val relatedKnowledgePoints: List<KbKnowledge> = emptyList()
) : Serializable

/**
 * A question of an exam paper: its pictures, options, answers (per blank as [xbAnswers] too) and
 * knowledge points.
 */
data class HfsQuestion(
        val urls: List<String> = emptyList(),
        val difficulty: Float = 0f,
        val options: List<String> = emptyList(),
        val answer: List<String>? = emptyList(),
        val xbAnswers: List<List<String>> = emptyList(),
        val knowledges: List<KbKnowledge> = emptyList()
) : Serializable

/**
 * A question of the partner question bank: its pictures, its answers and their [style] (1 and 2
 * text or formula, 3 pictures).
 */
data class YpQuestion(
        val urls: List<String> = emptyList(),
        val answers: List<String> = emptyList(),
        val style: Int = 1,
        val rightAnswers: List<List<String>> = emptyList()
) : Serializable
