package com.allalix.hfs.fudao.datasource.channel.api_v1.entities

import java.io.Serializable

/**
 * One page of stage evaluations.
 */
data class StageEvaluationList(val total: Int = 0, val list: List<StageEvaluation> = listOf()) : Serializable
