package com.allalix.hfs.fudao.datasource.channel.api_v1.entities

import java.io.Serializable

/**
 * A growth plan: the tasks and knowledge points done out of its targets, its summary and its
 * capsules.
 */
data class GrowingDetail(
        val missionFinish: Int = 0,
        val missionCount: Int = 0,
        val knowledgeFinish: Int = 0,
        val knowledgeCount: Int = 0,
        val summary: PlanSummary = PlanSummary(),
        val modules: List<GrowthCapsuleLearn> = emptyList()
) : Serializable
