/*
 * Declares the contract between the smart-practice entrance screen and its presenter. Every
 * Presenter method returns Unit, so loaded practice info, question counts and failures have to
 * reach the screen through the View callbacks. The presenter is bound to this View through
 * BasePresenter, and the View to this Presenter through BaseView.
 */
package com.allalix.fudao.entrance

import com.allalix.base.BasePresenter
import com.allalix.base.BaseView
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.PractiseInfo
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.requ.SmartPlanReq

interface MiddleEntranceSmartPracticeContract {
    interface Presenter : BasePresenter<View> {

        /**
         * 刷新数据
         */
        fun refresh()

        /**
         * 获取智能练习详情
         */
        fun fetchPractise(subject: String, course: Pair<String, String>)

        /**
         * [startDate] 开始时间
         * [endDate] 结束时间
         * [days] 天数
         */
        fun fetchSmartPlan(type: String, startDate: Long, endDate: Long, days: Int, showSubject: String, smartPlanReq: SmartPlanReq, course: Pair<String, String>)

        /**
         * 获取评测题数量
         */
        fun fetchEvaluationNumber(subject: String, course: Pair<String, String>)

        /**
         * 评测同步题
         */
        fun fetchQuestions(subject: String, time: Long, course: Pair<String, String>)


        /**
         * 加载具体的数据
         */
        fun loadPractiseInfo(subject: String, courseId: String, time: Long)

    }

    interface View : BaseView<Presenter> {
        /**
         * 数据回显
         */
        fun onDataSuccess(info: PractiseInfo?)

        /**
         * Takes no arguments, so the View learns only that loading failed, not why.
         */
        fun onDataError()

        /**
         * 返回评测题数量
         */
        fun setEvaluationNumber(count: Int)
        /**
         * 题目为空
         */
        fun onShowQuestionIsNull()
    }
}
