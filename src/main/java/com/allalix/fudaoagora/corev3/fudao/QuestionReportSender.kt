/*
 * Reports a question to the class session's rich media channel after recording it in RateTool at
 * the given index as not yet answered; when reportEnabled is false, both methods do nothing.
 * reportWithoutAnswer sends only the id. reportAnswer also tries to send the options and answers
 * as comma-joined strings, and calls onQuestionSent only when it does.
 */
package com.allalix.fudaoagora.corev3.fudao

import com.allalix.fudao.v3.classroom.ClassSession
import com.allalix.fudao.v3.classroom.Question
import com.allalix.fudaoagora.corev3.fudao.tools.AnswerQuestionTool
import com.allalix.fudaoagora.corev3.fudao.tools.RateTool
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.Content
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.EasyQuestion

class QuestionReportSender(
        private val classSession: ClassSession,
        private val rateTool: RateTool,
        private val answerQuestionTool: AnswerQuestionTool,
        private val reportEnabled: Boolean
) {
    fun reportWithoutAnswer(id: String, index: Int) {
        if (!reportEnabled) {
            return
        }
        rateTool.setQuestionId(index, id)
        rateTool.setAnswered(index, false)
        classSession.richMedia.sendQuestion(Question(id))
    }

    fun reportAnswer(id: String, questionDetail: Content, index: Int) {
        if (!reportEnabled) {
            return
        }
        rateTool.setQuestionId(index, id)
        rateTool.setAnswered(index, false)
        // Types 1 to 3 use the first option list and the first answer list. Style 3, or an empty
        // list, sends the bare id, and a null conversion returns with nothing sent even though
        // RateTool was already updated. Other types yield empty lists and fall back to the bare id
        // below.
        val easyQuestion = when (questionDetail.type) {
            1, 2, 3 -> {
                val style = questionDetail.question.style
                if (style == 3) {
                    classSession.richMedia.sendQuestion(Question(id))
                    return
                }

                (questionDetail.convertToEasyQuestion() ?: return).run {
                    if (options.isEmpty() || answers.isEmpty()) {
                        classSession.richMedia.sendQuestion(Question(id))
                        return
                    }
                    Pair(options[0], answers[0])
                }
            }
            else -> {
                Pair<List<String>, List<String>>(mutableListOf(), mutableListOf())
            }
        }
        val options = easyQuestion.first
        val answers = easyQuestion.second


        if (options.isEmpty() || answers.isEmpty()) {
            classSession.richMedia.sendQuestion(Question(id))
        } else {
            // Example: options ["A","B","C"] and answers ["B"] are sent as "A,B,C" and "B".
            val optionValue = options.joinToString(",")
            val answerValue = answers.joinToString(",")
            classSession.richMedia.sendQuestion(Question(id, optionValue, answerValue))
            answerQuestionTool.onQuestionSent()
        }
    }
}
