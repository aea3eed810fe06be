package com.allalix.hfs.fudao.datasource.channel.api_v1.entities

import java.io.Serializable

/**
 * A student's own rating of one answered question, sent with CommitSelfValuation.
 */
data class SelfValuation(
        val questionId: String,
        val selfValuation: Int,
        val score: Int = 0
) : Serializable {
    /** The score the student gives the answer; left out (null) when the server is to score it. */
    var stuScore: Int? = null
}
