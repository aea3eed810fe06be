/*
 * Request body holding a list of SmartQuestion entries, empty when omitted.
 */
package com.allalix.hfs.fudao.datasource.channel.api_v1.entities.requ

import java.io.Serializable

data class CommitSmartAnswer(
        val question: List<SmartQuestion> = listOf()
) : Serializable
