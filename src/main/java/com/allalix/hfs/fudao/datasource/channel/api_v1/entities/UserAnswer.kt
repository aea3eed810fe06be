package com.allalix.hfs.fudao.datasource.channel.api_v1.entities

import java.io.Serializable

/**
 * The answer given to one question of a practice, and the time spent on it (s).
 */
data class UserAnswer(val questionId: String = "", val userAnswer: List<String> = emptyList(), val duration: Int = 0) : Serializable
