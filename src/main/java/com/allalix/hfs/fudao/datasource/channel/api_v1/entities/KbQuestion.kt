package com.allalix.hfs.fudao.datasource.channel.api_v1.entities

import java.io.Serializable

/**
 * A question of the question bank: its subject (the subject's name), difficulty (stars), the
 * description it carries, its blocks, the knowledge points it tests, the comment on it and the
 * exams it was taken from.
 */
data class KbQuestion(
        val id: String = "",
        val subject: String = "",
        val type: String = "",
        val difficulty: Float = 0f,
        val description: String = "",
        val blocks: BlocksBean = BlocksBean(),
        val knowledges: List<KbKnowledge> = emptyList(),
        val comment: List<KbLatex> = emptyList(),
        val referExams: List<String> = emptyList()
) : Serializable {
    /** The knowledge points' names, as the analysis lists them. */
    val displayKnowledges: String
        get() = knowledges.joinToString("，") { it.name }

    /** The exams the question was taken from. */
    val displayReferExams: String
        get() = referExams.joinToString("，")
}

data class KbKnowledge(val id: String = "", val name: String = "") : Serializable
