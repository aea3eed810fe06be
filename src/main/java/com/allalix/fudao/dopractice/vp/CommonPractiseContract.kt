/*
 * Declares how the practice screen and its presenter talk to each other. The view gets callbacks
 * for loaded practice data, load errors, an empty question set, and the success or failure of
 * answer and self-valuation submissions. The presenter offers one load method for each way of
 * building a practice, plus two submit methods. Every load method takes a type pair, and the
 * presenter keeps that pair so it can route later submissions.
 */
package com.allalix.fudao.dopractice.vp

import com.allalix.base.BasePresenter
import com.allalix.base.BaseView
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.CommitSelfValuation
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.CommitUserAnswer
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.PractiseInfo
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.requ.SmartPlanReq

/**
 * 练习界面
 */
interface CommonPractiseContract {

    interface View : BaseView<Presenter> {
        /**
         * 展示数据
         */
        fun onDataSuccess(info: PractiseInfo)

        /**
         * 加载数据出错
         */
        fun onDataError()

        /**
         * 题目为空
         */
        fun onShowQuestionIsNull()

        fun submitAnswerFail()

        fun submitAnswerSuccess()

        fun submitSelfValuationSuccess()

        fun submitSelfValuationFail()
    }

    interface Presenter : BasePresenter<View> {

        /**
         * Only changes the type pair that later submit calls are routed by. It starts no loading
         * and calls back nothing.
         */
        fun setType(type: Pair<String, String>)

        fun loadLesson(timeTableId: String, type: Pair<String, String>)

        fun loadPlanEvaluation(smartPlanId: String, time: Long, type: Pair<String, String>)

        fun loadEvaluation(id: String, type: Pair<String, String>)

        fun loadNormal(id: String, startTime: Long, endTime: Long, number: Int, position: String, smartPlanReq: SmartPlanReq, type: Pair<String, String>)

        /**
         * Its outcome is reported through the view's submitAnswerSuccess or submitAnswerFail.
         */
        fun submitAnswer(id: String, question: CommitUserAnswer)

        /*
         * 提交自我评测
         */
        fun submitSelfValuation(id: String, question: CommitSelfValuation)
    }

}
