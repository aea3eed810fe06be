/*
 * Mutable record pairing an id with a list of QuestionCommitBean entries; both start empty.
 */
package com.allalix.hfs.fudao.datasource.channel.api_v1.entities

import java.io.Serializable

data class CommitEntity(
        var id: String = "",
        var questions: List<QuestionCommitBean> = listOf()
) : Serializable
