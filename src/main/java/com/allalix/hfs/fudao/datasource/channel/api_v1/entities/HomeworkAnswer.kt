package com.allalix.hfs.fudao.datasource.channel.api_v1.entities

import java.io.Serializable

/**
 * The answer to one homework question: what the student gave and the right answer, the checking's
 * verdict, and the answer being edited on the device ([tempAnswer], images or choices) before it is
 * handed in.
 */
data class HomeworkAnswer(
        val questionId: String = "",
        val questionStyle: Int = 0,
        val studentAnswer: List<String> = emptyList(),
        val rightAnswer: List<String> = emptyList(),
        val checkResult: Int = 0
) : Serializable {
    var tempAnswer: MutableList<String> = mutableListOf()
    var isInitialized: Boolean = false
}
