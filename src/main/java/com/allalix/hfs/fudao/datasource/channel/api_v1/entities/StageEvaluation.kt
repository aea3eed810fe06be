package com.allalix.hfs.fudao.datasource.channel.api_v1.entities

import java.io.Serializable

/**
 * One stage evaluation of a subject; [status] is one of StageEvaluationStatusDef's names and
 * [answerDeadline] the time (ms) the answers are due.
 */
data class StageEvaluation(
        val id: String = "",
        val name: String = "",
        val status: String = "",
        val answerDeadline: Long = 0
) : Serializable {
    /**
     * The subject the list was asked for; the server does not send it.
     */
    var subject: Int = 0
}
