package com.allalix.hfs.fudao.datasource.channel.db.entities

import java.io.Serializable

/**
 * The answers given so far in a practice, kept until they are handed in: the time spent (ms),
 * the answers and whether they went to be commented.
 */
data class RecommendAnswerInfo(
        var practiseId: String = "",
        var duration: Long = 0,
        var answerInfo: List<String> = emptyList(),
        var commitToCommented: Boolean = false
) : Serializable
