package com.allalix.hfs.fudao.datasource.channel.api_v1.entities.requ

import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.QuestionCommitBean
import java.io.Serializable

/**
 * Defaults to an empty QuestionCommitBean list when questions is omitted.
 */
data class CommitData(
        val questions: List<QuestionCommitBean> = listOf()
) : Serializable
