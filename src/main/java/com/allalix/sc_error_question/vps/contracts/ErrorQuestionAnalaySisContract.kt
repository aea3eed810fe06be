/*
 * Pairs the analysis screen's view and presenter. The presenter is asked for a question's detail
 * or for a status change, and the view receives the detail, a load error, or whether the status
 * change succeeded.
 */
package com.allalix.sc_error_question.vps.contracts

import com.allalix.base.BasePresenter
import com.allalix.base.BaseView
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.ErrorQuestionAnalaySisEntity

interface ErrorQuestionAnalaySisContract {
    interface View : BaseView<Presenter> {
        fun showQuestionDetail(errorQuestionAnalaySisEntity: ErrorQuestionAnalaySisEntity)
        fun onDataError()
        /** Whether the question's status ("finished": mastered) was changed. */
        fun changeStatBack(isSuccess: Boolean)
    }

    interface Presenter : BasePresenter<View> {
        fun getQuestionDetail(questionId: String)
        fun changeStatus(questionId: String, status: String)
    }
}
