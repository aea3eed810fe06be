package com.allalix.hfs.fudao.datasource.channel.api_v1.entities

import java.io.Serializable

/**
 * How well a knowledge point was grasped in a free lesson.
 */
data class KnowledgePointDegree(val name: String = "", val degree: Int = 0) : Serializable
