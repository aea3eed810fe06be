package com.allalix.hfs.fudao.datasource.channel.api_v1.entities

import java.io.Serializable

/**
 * The analysis of one wrong question: [questionStyle] 3 for a subjective question, else a choice.
 * [questionSource] tells which question object holds it: 1 [question] (question bank), 2
 * [customQuestion] (the teacher's own), otherwise [hfsQuestion]; [sourceType] "exam" for a
 * question of an exam; [mistakeName] where the mistake was made; [studentAnswers] what the student
 * answered.
 */
data class ErrorQuestionAnalaySisEntity(
        val id: String = "",
        val questionId: String = "",
        val questionSource: Int = 0,
        val questionStyle: Int = 0,
        val sourceType: String = "",
        val mistakeName: String = "",
        val studentAnswers: List<String> = emptyList(),
        val question: KbQuestion = KbQuestion(),
        val customQuestion: CustomQuestion = CustomQuestion(),
        val hfsQuestion: HfsQuestion = HfsQuestion()
) : Serializable
