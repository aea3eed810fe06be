package com.allalix.hfs.fudao.datasource.channel.api_v1.entities

import java.io.Serializable

/**
 * The study data as the knowledge screens show it: how much was studied, where, the level reached
 * and the knowledge points.
 */
data class KnowledgeDetails(
        val studyProportion: Int = 0,
        val province: String = "",
        val city: String = "",
        val curLevel: Int = 0,
        val knowledge: List<KnowledgeInfoDetail> = emptyList()
) : Serializable
