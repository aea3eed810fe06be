package com.allalix.hfs.fudao.datasource.channel.api_v1.entities

import java.io.Serializable

/**
 * knowledges is untyped and may be null. answers nests one list deeper than solutions.
 * [questionTypes] gives each sub-question's kind: 0 single choice, 3 multiple choice, 2 written.
 */
data class BlocksBean(
        val types: List<String> = listOf(),
        val questionTypes: List<Int> = listOf(),
        val stems: List<StemsBean> = listOf(),
        val answers: List<List<KbSubAnswerItem>> = listOf(),
        val solutions: List<List<KbLatex>> = listOf(),
        val explanations: List<List<KbLatex>> = listOf(),
        val knowledges: Any? = null,
        val core_knowledges: List<List<Any>> = listOf()
) : Serializable
