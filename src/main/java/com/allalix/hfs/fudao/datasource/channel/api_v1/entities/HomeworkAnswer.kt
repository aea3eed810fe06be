package com.allalix.hfs.fudao.datasource.channel.api_v1.entities

import java.io.Serializable

/**
 * The answer to one homework question: the right answer, the answer being written on the device
 * ([tempAnswer]: chosen option keys, or answer pictures) before it is handed in, what the server
 * has of the student's answer, and the verdict (1 right, 2 half right, 3 wrong; null not judged).
 */
data class HomeworkAnswer(
        val questionId: String = "",
        val questionStyle: Int = 0,
        val rightAnswer: List<String> = emptyList(),
        val tempAnswer: List<TempAnswer> = arrayListOf(),
        val studentAnswer: List<String> = emptyList(),
        var checkResult: Int? = null
) : Serializable
