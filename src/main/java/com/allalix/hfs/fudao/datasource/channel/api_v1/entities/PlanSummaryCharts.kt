/*
 * Serializable per-month record of three score values, each defaulting to zero.
 */
package com.allalix.hfs.fudao.datasource.channel.api_v1.entities

import java.io.Serializable

data class PlanSummaryCharts(val month: String = "", val oneOneScores: Float = 0.0f, val preciseScores: Float = 0.0f, val selfLearnScores: Float = 0.0f) : Serializable
