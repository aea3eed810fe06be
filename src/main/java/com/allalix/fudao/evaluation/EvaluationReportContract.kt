/*
 * Pairs the report screen's presenter and view: the presenter loads a report by id and device
 * type, and the view receives the resulting detail to display.
 */
package com.allalix.fudao.evaluation

import com.allalix.base.BasePresenter
import com.allalix.base.BaseView
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.CapsuleEvaluationDetail

interface EvaluationReportContract {

    interface Presenter : BasePresenter<EvaluationReportContract.View> {
        fun loadReport(id: String, deviceType: String)
    }

    interface View : BaseView<EvaluationReportContract.Presenter> {
        fun showReport(report: CapsuleEvaluationDetail)
    }

}
