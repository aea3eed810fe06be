package com.allalix.hfs.fudao.datasource.channel.api_v1.entities

import java.io.Serializable

/**
 * knowledges is untyped and may be null. answers nests one list deeper than solutions.
 */
data class BlocksBean(
        val types: List<String> = listOf(),
        val stems: List<StemsBean> = listOf(),
        val answers: List<List<List<KbLatex>>> = listOf(),
        val solutions: List<List<KbLatex>> = listOf(),
        val explanations: List<List<KbLatex>> = listOf(),
        val knowledges: Any? = null,
        val core_knowledges: List<List<Any>> = listOf()
) : Serializable
