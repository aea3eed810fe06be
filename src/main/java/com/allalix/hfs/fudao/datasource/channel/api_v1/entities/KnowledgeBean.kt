package com.allalix.hfs.fudao.datasource.channel.api_v1.entities

import java.io.Serializable

/**
 * A knowledge point or target of an evaluation: the score and level now, after the plan and
 * aimed at; in a paper's report, how well it is mastered (stars) and its share of the paper.
 */
data class KnowledgeBean(
        val name: String = "",
        val curScore: Float = 0f,
        val afterScore: Float = 0f,
        val targetScore: Float = 0f,
        val curLevel: Int = 0,
        val afterLevel: Int = 0,
        val targetLevel: Int = 0,
        val masterDegree: Float = 0f,
        val proportion: Float = 0f
) : Serializable
