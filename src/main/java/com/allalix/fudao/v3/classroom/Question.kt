/*
 * Holds a question's ID, options, answers and student answers as strings.
 */
package com.allalix.fudao.v3.classroom

data class Question(
        val questionID: String = "",
        val options: String = "",
        val answers: String = "",
        val studentAnswers: String = "")
