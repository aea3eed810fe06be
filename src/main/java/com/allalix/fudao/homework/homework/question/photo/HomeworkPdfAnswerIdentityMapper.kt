/*
 * Returns each HomeworkAnswer unchanged as an RxJava mapping function; its IDENTITY instance is
 * what the presenter passes to map for PDF homework answers.
 */
package com.allalix.fudao.homework.homework.question.photo

import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.HomeworkAnswer
import io.reactivex.functions.Function

class HomeworkPdfAnswerIdentityMapper : Function<HomeworkAnswer, HomeworkAnswer> {
    override fun apply(t: HomeworkAnswer): HomeworkAnswer {
        return identity(t)
    }

    fun identity(answer: HomeworkAnswer): HomeworkAnswer = answer
    companion object {

        val IDENTITY = HomeworkPdfAnswerIdentityMapper()
    }
}
