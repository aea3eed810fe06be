/*
 * Carries one answer-sheet row; TYPE is either TITLE or ANSWER and selects how AnswerSheetAdapter
 * renders it.
 */
package com.allalix.fudao.afterclass.answersheet.adapter

import com.allalix.hfs.fudao.datasource.channel.db.entities.ExerciseInfo2
import java.io.Serializable

data class AnswerBean(val TYPE:Int = ANSWER, var title: String = "选择题",var exerciseInfo: ExerciseInfo2 = ExerciseInfo2()) : Serializable{
    companion object {
        const val TITLE = 1
        const val ANSWER = 2
    }
}
