package com.allalix.hfs.fudao.datasource.channel.api_v1.entities

import java.io.Serializable

/**
 * A question of the question bank: its subject (the subject's name), difficulty (stars), the
 * description it carries, its blocks and the knowledge points it tests.
 */
data class KbQuestion(
        val id: String = "",
        val subject: String = "",
        val type: String = "",
        val difficulty: Float = 0f,
        val description: String = "",
        val blocks: BlocksBean = BlocksBean(),
        val knowledges: List<KbKnowledge> = emptyList()
) : Serializable

data class KbKnowledge(val id: String = "", val name: String = "") : Serializable
