package com.allalix.hfs.fudao.datasource.channel.api_v1.entities

import java.io.Serializable

/**
 * One question of a homework: its [type] and [questionStyle], the student's answer, the teacher's
 * marks on it and the checking's verdict.
 */
data class HomeworkQuestionDetail(
        val id: String = "",
        val type: Int = 0,
        val questionStyle: Int = 0,
        val studentAnswer: List<String> = emptyList(),
        val markedStudentAnswer: List<String> = emptyList(),
        val markOfTeacher: String = "",
        val checkResult: Int = 0
) : Serializable
