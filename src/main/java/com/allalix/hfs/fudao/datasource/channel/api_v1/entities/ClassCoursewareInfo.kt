/*
 * A Serializable courseware snapshot in which every constructor field has a default, so a bare
 * constructor call gives empty strings, empty lists and a total of zero.
 */
package com.allalix.hfs.fudao.datasource.channel.api_v1.entities

import java.io.Serializable

data class ClassCoursewareInfo(
        val id: String = "",
        val name: String = "",
        val cards: List<KnowledgePointCard> = listOf(),
        val coursewareDifficulty: String = "",
        val solutions: List<Solution> = listOf(),
        val total: Int = 0,
        val categories: List<ExamMethod> = listOf(),
        val target: List<TargetSummaryInfo> = listOf(),
        val summary: List<TargetSummaryInfo> = listOf()
) : Serializable {
    /**
     * Declared in the body, so data-class equals, hashCode, toString and copy ignore it; it starts
     * at 0.
     */
    var currIndex: Int = 0
}
