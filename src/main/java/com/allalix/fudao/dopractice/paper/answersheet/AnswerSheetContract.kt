/*
 * Pairs the answer sheet's view and presenter: loadSheet takes a sheet id, and showAnswers gives
 * the view a list of AnswerBean.
 */
package com.allalix.fudao.dopractice.paper.answersheet

import com.allalix.fudao.dopractice.paper.answersheet.adapter.AnswerBean
import com.allalix.base.BasePresenter
import com.allalix.base.BaseView

interface AnswerSheetContract {
    interface View :BaseView<Presenter>{
        fun showAnswers(list:List<AnswerBean>)
    }
    interface Presenter : BasePresenter<View> {
        fun loadSheet(id:String)
    }
}
