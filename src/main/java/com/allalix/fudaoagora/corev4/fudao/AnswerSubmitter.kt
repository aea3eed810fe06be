/*
 * Records a question in the rating tool and broadcasts it over the session's rich-media channel,
 * with or without its answer key. While enabled is false every call returns at once. Both methods
 * first bind slot i to the question id and set that slot's state to false, then send a Question.
 * submitAnswer attaches options and answers only for question types 1 to 3 whose converted form
 * has a non-empty first entry, and only then notifies answerTool.
 */
package com.allalix.fudaoagora.corev4.fudao

import com.allalix.fudao.v4.classroom.ClassSession
import com.allalix.fudao.v4.classroom.Question
import com.allalix.fudaoagora.corev4.fudao.tools.AnswerQuestionTool
import com.allalix.fudaoagora.corev4.fudao.tools.RateTool
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.Content

class AnswerSubmitter(private val session: ClassSession,
                      private val rateTool: RateTool,
                      private val answerTool: AnswerQuestionTool,
                      private val enabled: Boolean) {
    fun reportNoAnswer(id: String, i: Int) {
        if (!enabled) {
            return
        }
        rateTool.bindQuestion(i, id)
        rateTool.setQuestionState(i, false)
        session.richMedia.send(Question(id))
    }

    fun submitAnswer(id: String, questionDetail: Content, i: Int) {
        if (!enabled) {
            return
        }
        rateTool.bindQuestion(i, id)
        rateTool.setQuestionState(i, false)
        // Types 1 to 3 with style 3, or with empty options or answers, send a bare Question(id). A
        // null conversion returns without sending anything, although the rating slot has already
        // been updated.
        val (options, answers) = if (questionDetail.type == 1
                || questionDetail.type == 2
                || questionDetail.type == 3) {
            if (questionDetail.question.style == 3) {
                session.richMedia.send(Question(id))
                return
            }
            val easyQuestion = questionDetail.convertToEasyQuestion()
            if (easyQuestion == null) {
                return
            } else if (easyQuestion.options.isEmpty() || easyQuestion.answers.isEmpty()) {
                session.richMedia.send(Question(id))
                return
            }
            // Only the first option list and the first answer list are sent.
            easyQuestion.options[0] to easyQuestion.answers[0]
        } else {
            arrayListOf<String>() to arrayListOf<String>()
        }

        if (options.isNotEmpty() && answers.isNotEmpty()) {
            // For example, options [A, B, C] and answers [B] send Question(id, "A,B,C", "B").
            val optionsString = options.joinToString(",")
            val answersString = answers.joinToString(",")
            session.richMedia.send(Question(id, optionsString, answersString))
            answerTool.onQuestionSent()
        } else {
            session.richMedia.send(Question(id))
        }
    }

}
