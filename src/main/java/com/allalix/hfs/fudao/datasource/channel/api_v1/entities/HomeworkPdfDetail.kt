package com.allalix.hfs.fudao.datasource.channel.api_v1.entities

import java.io.Serializable

/**
 * A homework given as a file: the file and the answer pictures handed in for it.
 */
data class HomeworkPdfDetail(
        val id: String = "",
        val name: String = "",
        val url: String = "",
        val studentAnswer: List<String> = emptyList(),
        val checkResult: Int = 0
) : Serializable
