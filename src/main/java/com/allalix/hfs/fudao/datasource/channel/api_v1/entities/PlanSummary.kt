package com.allalix.hfs.fudao.datasource.channel.api_v1.entities

import java.io.Serializable

/**
 * Where the student stands in a plan: the current score and the scores foreseen month by month.
 */
data class PlanSummary(val curScore: Double = 0.0, val charts: List<PlanSummaryCharts> = emptyList()) : Serializable
