package com.allalix.hfs.fudao.datasource.channel.api_v1.entities.requ

import java.io.Serializable

/**
 * The answers of a homework handed in, with the time (ms) spent on it.
 */
data class HomeworkAnswerRequest(val duration: Long = 0, val questions: List<Any?> = emptyList()) : Serializable
