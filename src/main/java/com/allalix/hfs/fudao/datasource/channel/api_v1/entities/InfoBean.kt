package com.allalix.hfs.fudao.datasource.channel.api_v1.entities

import java.io.Serializable

/**
 * The question bank's part of a question: its blocks, images, answers and how answers are hidden
 * ([style]).
 */
data class InfoBean(
        val blocks: BlocksBean = BlocksBean(),
        val imageUrl: List<String> = emptyList(),
        val answers: List<Any> = emptyList(),
        val style: Int = 3
) : Serializable
