/*
 * Request body holding a list of SmartCorrect entries, empty when omitted.
 */
package com.allalix.hfs.fudao.datasource.channel.api_v1.entities.requ

import java.io.Serializable

data class CommitSmartCorrect(
        val question: List<SmartCorrect> = listOf()
) : Serializable
