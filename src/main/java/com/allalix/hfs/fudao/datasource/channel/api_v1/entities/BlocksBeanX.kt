/*
 * Serializable block of questions with a type, title and score. Unlike the other fields, note has
 * no default, so each construction must pass it.
 */
package com.allalix.hfs.fudao.datasource.channel.api_v1.entities

import java.io.Serializable

data class BlocksBeanX(
        val type: String = "",
        val title: String = "",
        val score: Float = 0f,
        val note: String,
        val questions: List<QuestionsBean> = listOf()
) : Serializable
