/*
 * Bundles a free lesson report's suggestion text, learning behavior, knowledge point degrees and
 * overall lesson data into one java.io.Serializable request value.
 */
package com.allalix.hfs.fudao.datasource.channel.api_v1.entities.requ

import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.KnowledgePointDegree
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.LearningBehavior
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.LessonComprehensive
import java.io.Serializable

/**
 * Every property has a default, so a no-argument call builds a report with an empty suggestion and
 * no knowledge points.
 */
data class FreeLessonReportParam(
        val suggestion: String = "",
        val learningBehavior: LearningBehavior = LearningBehavior(),
        val knowledgePoints: List<KnowledgePointDegree> = emptyList(),
        val lessonComprehensive: LessonComprehensive = LessonComprehensive()
) : Serializable
