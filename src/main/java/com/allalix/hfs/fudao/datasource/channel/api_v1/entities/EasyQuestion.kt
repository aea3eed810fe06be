package com.allalix.hfs.fudao.datasource.channel.api_v1.entities

import java.io.Serializable

/**
 * A courseware question as the classroom reports it: its options and answers (plain answers, or one
 * list of answers per blank) and its QuestionStyleDef style.
 */
data class EasyQuestion(
        val id: String,
        val options: List<String>,
        val answers: List<Any>,
        val style: Int
) : Serializable
