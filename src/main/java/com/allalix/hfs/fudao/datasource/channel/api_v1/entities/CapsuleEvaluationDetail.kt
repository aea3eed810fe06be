package com.allalix.hfs.fudao.datasource.channel.api_v1.entities

import java.io.Serializable

/**
 * A capsule evaluation: its questions, how many students have completed it, and its report; [originReport] is
 * sent once the evaluation is handed in.
 */
data class CapsuleEvaluationDetail(
        val id: String = "",
        val name: String = "",
        val grade: Int = 0,
        val questions: List<QuestionBean> = emptyList(),
        val completeNum: Int = 0,
        val report: CapsuleEvaluationReport = CapsuleEvaluationReport(),
        val originReport: CapsuleEvaluationReport? = null
) : Serializable

/**
 * The report of a capsule evaluation: the targets and knowledge points, and the chart series the
 * repository builds from them (scores now, after and aimed at for the radar; levels for the line).
 */
data class CapsuleEvaluationReport(
        val targets: List<KnowledgeBean> = emptyList(),
        val knowledges: List<KnowledgeBean> = emptyList()
) : Serializable {
    val radarData: List<MutableList<Float>> = listOf(mutableListOf(), mutableListOf(), mutableListOf())
    val lineData: List<MutableList<Int>> = listOf(mutableListOf(), mutableListOf(), mutableListOf())
    val dimensionTitle: MutableList<String> = mutableListOf()
    val xStringData: MutableList<String> = mutableListOf()
}
