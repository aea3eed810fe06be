package com.allalix.hfs.fudao.datasource.channel.api_v1.entities

import java.io.Serializable

/**
 * One question of a courseware: its picture, its [type] (a question type) and [style], and the
 * question in the question bank it comes from.
 */
data class QuestionDetail(
        val id: String = "",
        val type: Int = 0,
        val style: String = "",
        val questionPic: String = "",
        val hfsQuestion: String = ""
) : Serializable
