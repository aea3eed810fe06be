/*
 * Pairs a view that renders one ErrorQuestionReport with a presenter whose loadReports takes no
 * arguments.
 */
package com.allalix.sc_error_question.vps.contracts

import com.allalix.base.BasePresenter
import com.allalix.base.BaseView
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.ErrorQuestionReport

interface ErrorQuestionReportContract {
    interface View : BaseView<Presenter> {
        fun showReports(entity: ErrorQuestionReport)
    }
    interface Presenter : BasePresenter<View> {
        fun loadReports()
    }
}
