/*
 * Pairs a presenter that loads one practice question by questionId with a view whose dataBack
 * receives the PracticeShowQuestionEntity.
 */
package com.allalix.sc_error_question.vps.contracts

import com.allalix.base.BasePresenter
import com.allalix.base.BaseView
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.PracticeShowQuestionEntity

interface PracticeQuestionShowContract {
    interface View : BaseView<Presenter> {
        fun dataBack(entity: PracticeShowQuestionEntity)
    }
    interface Presenter : BasePresenter<View>{
        fun loadQuestion(questionId: String)
    }
}
