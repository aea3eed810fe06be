package com.allalix.fudao.report.lesson

import com.allalix.base.BasePresenter
import com.allalix.base.BaseView
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.PractiseInfo
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.requ.SmartPlanReq

/**
 * The practice report: loading the report of a lesson's, a smart plan's or an evaluation's
 * practice, and starting the next practice of the same kind from it.
 */
interface PracticeReportContract {
    interface Presenter : BasePresenter<View> {
        fun getPracticeInfo(id: String)

        fun getPlanPractice(id: String)

        fun getEvaluationPracticeInfo(id: String)

        fun createPractise(timeTableId: String, type: Pair<String, String>)

        fun createPlanPractise(id: String, startTime: Long, endTime: Long, index: Int, position: String, smartPlanReq: SmartPlanReq, type: Pair<String, String>)

        fun createPlanEvaluation(smartPlanId: String, time: Long, type: Pair<String, String>)
    }

    interface View : BaseView<Presenter> {
        fun showResult(practiseInfo: PractiseInfo)

        fun showError()

        fun onDataSuccess(practiseInfo: PractiseInfo)

        fun onDataError()

        fun onShowQuestionIsNull()
    }
}
