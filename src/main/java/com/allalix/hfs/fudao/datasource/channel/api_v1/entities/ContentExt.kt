/*
 * Pairs a list of KbLatex items with a display name; both have defaults.
 */
package com.allalix.hfs.fudao.datasource.channel.api_v1.entities

import java.io.Serializable

data class ContentExt(
    val content: List<KbLatex> = listOf(),
    val name: String = "知识点介绍"
) : Serializable
