/*
 * Serializable question record pairing answer and option lists with a QuestionStyleDef style,
 * which defaults to SINGLE_CHOICE.
 */
package com.allalix.hfs.fudao.datasource.channel.api_v1.entities

import java.io.Serializable

data class QuestionV3(
    val answers: List<String> = emptyList(),
    val options: List<String> = emptyList(),
    val xbAnswers: List<List<String>> = emptyList(),
    val style: Int = QuestionStyleDef.SINGLE_CHOICE
) : Serializable
