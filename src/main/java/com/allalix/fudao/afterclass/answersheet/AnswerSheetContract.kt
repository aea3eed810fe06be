/*
 * Pairs the presenter and view for an answer sheet. The presenter loads answers for a practice id
 * and submits either the answers or a valuation text. The view receives the loaded list, plus a
 * success or a failure-with-message callback for each submission.
 */
package com.allalix.fudao.afterclass.answersheet

import com.allalix.fudao.afterclass.answersheet.adapter.AnswerBean
import com.allalix.base.BasePresenter
import com.allalix.base.BaseView
import com.allalix.hfs.fudao.datasource.channel.db.entities.ExerciseInfo2

interface AnswerSheetContract {
    interface Presenter : BasePresenter<View> {

        fun loadAnswers(practiceId: String)
        fun submitAnswers(answers: ArrayList<ExerciseInfo2>)
        fun submitValuation(content: String)
    }

    interface View : BaseView<Presenter> {

        fun showAnswers(list: List<AnswerBean>)
        fun submitAnswerSuccess()
        fun submitAnswerFail(msg: String)
        fun submitValuationSuccess()
        fun submitValuationFail(msg: String)
    }
}
