/*
 * Serializable value holding one practice's date, time and number of correct answers.
 */
package com.allalix.fudao.beforeclass.practiceRecord

import java.io.Serializable

data class PracticeItem(
    val practiceDate: String,
    val practiceTime: String,
    val rightQuestions: Int
) : Serializable
