package com.allalix.hfs.fudao.datasource.channel.api_v1.entities

/**
 * A stage evaluation's status as the server names it (StageEvaluation.status), read through
 * [StageEvaluationStatus]; an unknown name is neither clickable nor labelled.
 */
object StageEvaluationStatusDef {
    private fun of(status: String) = StageEvaluationStatus.values().firstOrNull { it.value == status }

    fun isItemClickable(status: String): Boolean = of(status)?.isItemClickable() ?: false

    fun toStudentStatus(status: String): String = of(status)?.toStudentStatus() ?: ""
}
