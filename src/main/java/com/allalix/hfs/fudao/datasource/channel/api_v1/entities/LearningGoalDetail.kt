package com.allalix.hfs.fudao.datasource.channel.api_v1.entities

import java.io.Serializable

/**
 * A learning goal's progress: knowledge points aimed at and mastered, and the points by state
 * ("已掌握", "未掌握", "未学习").
 */
data class LearningGoalDetail(
        val targetCount: Int = 0,
        val completeCount: Int = 0,
        val progress: Int = 0,
        val knowledgePoints: Map<String, ArrayList<String>> = emptyMap()
) : Serializable
