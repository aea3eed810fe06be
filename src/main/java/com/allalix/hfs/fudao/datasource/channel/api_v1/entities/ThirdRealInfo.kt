/*
 * Serializable item record whose fields all default to empty or zero, so any subset of them can be
 * supplied.
 */
package com.allalix.hfs.fudao.datasource.channel.api_v1.entities

import java.io.Serializable

data class ThirdRealInfo(
        val name: String = "",
        val id: String = "",
        val url: String = "",
        val knowledgeId: Long = 0L,
        val duration: Float = 0F,
        val icon: String = "",
        val scenes: List<String> = emptyList(),
        val content: String = "",
        val image: String = ""
) : Serializable
