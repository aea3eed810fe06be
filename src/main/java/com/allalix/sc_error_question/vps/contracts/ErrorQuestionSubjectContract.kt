/*
 * Pairs a presenter that loads subjects for a subjectType string with a view that either shows a
 * nullable SubjectNavigation list or reports failure through showFail.
 */
package com.allalix.sc_error_question.vps.contracts

import com.allalix.base.BasePresenter
import com.allalix.base.BaseView
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.SubjectNavigation

interface ErrorQuestionSubjectContract {
    interface View : BaseView<Presenter>{
        fun showSubjects(data: List<SubjectNavigation>?)
        fun showFail()
    }
    interface Presenter : BasePresenter<View> {
        fun loadSubjects(subjectType:String)
    }
}
