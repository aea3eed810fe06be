/*
 * Pairs a Long duration with an untyped list whose items may be null.
 */
package com.allalix.hfs.fudao.datasource.channel.api_v1.entities

import java.io.Serializable

data class StageHomeworkAnswerRequest(
    val answerDuration: Long,
    val questions: List<Any?>
) : Serializable
