package com.allalix.hfs.fudao.datasource.channel.api_v1.entities

import java.io.Serializable

/**
 * Whether a lesson's playback has been judged.
 */
data class EvaluationStatus(val isEvaluated: Boolean = false) : Serializable
