package com.allalix.hfs.fudao.datasource.channel.api_v1.entities

import java.io.Serializable

/**
 * A knowledge point an exam showed to be weak, with the score rate reached on it.
 */
data class WeakKnowledgePoint(val id: String = "", val name: String = "", val scoreRate: Float = 0f) : Serializable
