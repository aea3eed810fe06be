package com.allalix.hfs.fudao.datasource.channel.api_v1.entities

import java.io.Serializable

/**
 * A knowledge point of the study data and how well it is mastered.
 */
data class KnowledgeInfoDetail(val name: String = "", val level: Int = 0) : Serializable
