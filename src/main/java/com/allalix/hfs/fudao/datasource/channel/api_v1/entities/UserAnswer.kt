package com.allalix.hfs.fudao.datasource.channel.api_v1.entities

import java.io.Serializable

/**
 * The answer given to one question of a practice.
 */
data class UserAnswer(val questionId: String = "", val userAnswer: List<String> = emptyList()) : Serializable
