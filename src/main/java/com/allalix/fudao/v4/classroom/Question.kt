/*
 * Value holder for a question; all four fields default to empty strings.
 */
package com.allalix.fudao.v4.classroom

data class Question(
        val questionID: String = "",
        val options: String = "",
        val answers: String = "",
        val studentAnswers: String = ""
)
