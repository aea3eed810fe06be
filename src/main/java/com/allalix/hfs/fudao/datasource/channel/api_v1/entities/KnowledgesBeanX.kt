package com.allalix.hfs.fudao.datasource.channel.api_v1.entities

import java.io.Serializable

/**
 * A knowledge point a question-bank question tests.
 */
data class KnowledgesBeanX(val id: Long = 0, val name: String = "") : Serializable
