package com.allalix.hfs.fudao.datasource.channel.api_v1.entities.requ

import java.io.Serializable

/**
 * Defaults to an empty CapsuleQuestion list when questions is omitted.
 */
data class CommitData(
        val questions: List<CapsuleQuestion> = listOf()
) : Serializable
