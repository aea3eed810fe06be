/*
 * Pairs an answer duration with a question list whose element type is left unchecked as List<*>.
 */
package com.allalix.hfs.fudao.datasource.channel.api_v1.entities.requ

import java.io.Serializable

data class StageHomeworkAnswerRequest(val answerDuration: Long, val questions: List<*>) : Serializable
