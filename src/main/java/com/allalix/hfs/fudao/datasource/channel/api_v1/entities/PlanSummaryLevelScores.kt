/*
 * Serializable pairing of an integer level with a float score.
 */
package com.allalix.hfs.fudao.datasource.channel.api_v1.entities

import java.io.Serializable

data class PlanSummaryLevelScores(val level: Int = 0, val score: Float = 0.0f) : Serializable
