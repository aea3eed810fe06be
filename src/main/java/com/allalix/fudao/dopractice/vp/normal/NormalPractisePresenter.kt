/*
 * Presenter for a practice screen that fetches a practice through the V2 smart-plan source and
 * reports loading, data and submission results to the view. When the practice type asks for it,
 * the fetched questions are reordered to follow the practice's declared question types before the
 * view sees them. Each public call shows progress first and hides it in onFinally, so progress
 * closes on success, error or failed result alike.
 */
package com.allalix.fudao.dopractice.vp.normal

import com.allalix.fudao.dopractice.vp.CommonPractiseContract
import com.allalix.base.BasePresenter
import com.allalix.fudaoutil.extensions.getMessageForUser
import com.allalix.hfs.fudao.datasource.mapResult
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.CommitSelfValuation
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.CommitUserAnswer
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.PractiseInfo
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.QuestionBp
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.requ.SmartPlanReq
import com.allalix.hfs.fudao.datasource.repositories.SmartPlansDataSource
import com.allalix.hfs.fudao.datasource.repositories.api_v2.SmartPlansV2DataSource
import com.allalix.hfs.fudao.datasource.di.DataSourceKodeinHolder

import org.kodein.di.direct
import org.kodein.di.generic.instance

/**
 * Both data sources default to instances resolved from DataSourceKodeinHolder, so callers can pass
 * their own.
 */
class NormalPractisePresenter(override val view: CommonPractiseContract.View,
                              private val smartPlansDataSource: SmartPlansDataSource = DataSourceKodeinHolder.module.direct.instance(),
                              private val smartPlansV2DataSource: SmartPlansV2DataSource = DataSourceKodeinHolder.module.direct.instance()
) : BasePresenter<CommonPractiseContract.View> {


    fun createPlanPractice(id: String, fromTime: Long, toTime: Long, type: String, index: Int, position: String, smartPlanReq: SmartPlanReq) {
        view.showProgress()
        smartPlansV2DataSource.fetchSmartPlan(smartPlanReq).mapResult(PractiseInfo(), false) { it ->
            if (listOf("depostTopic", "trace", "mistakes").contains(type)) {
                groupQuestionsByType(it.data)
            } else {
                it.data!!

            }
        }.uiSubscribeBy(onError = {
            view.onDataError()
        }, onNext = {
            view.onDataSuccess(it)
        }, onFinally = {
            view.dismissProgress()
        }, onFail = {
            view.onDataError()
        })
    }

    /**
     * 保证questionType 和 questions中的type一致
     */
    private fun groupQuestionsByType(practiseInfo: PractiseInfo?): PractiseInfo {
        // A null input skips regrouping and yields a new empty PractiseInfo.
        practiseInfo?.apply {
            this.questionType.map { it.type }.let { questionTypes ->
                val list = mutableMapOf<String, MutableList<QuestionBp>>()
                val newQuestion: MutableList<QuestionBp> = mutableListOf()
                // Buckets questions by type, keeping their original order inside each bucket.
                this.questions?.forEach {
                    if (!list.containsKey(it.type)) {
                        list[it.type] = mutableListOf()
                    }
                    list[it.type]?.add(it)
                }
                // Rebuilds the list in questionType order, so questions whose type is not listed
                // are dropped. Example: types [B, A] and questions [a1, b1, a2, b1] give buckets
                // A=[a1, a2] and B=[b1, b1], which become [b1, a1, a2] after distinct.
                questionTypes.forEach {
                    list[it]?.let { questions -> newQuestion.addAll(questions.distinct()) }
                }
                this.questions = newQuestion
            }
        }

        return practiseInfo ?: PractiseInfo()
    }

    fun submitUserAnswer(id: String, question: CommitUserAnswer) {
        view.showProgress("提交作答结果")
        // Both a thrown error and a failed result toast a message and report submitAnswerFail.
        smartPlansV2DataSource.commitUserAnswer(id,question).uiSubscribeBy({
            view.toast(it.getMessageForUser())
            view.submitAnswerFail()
        }, onFinally = {
            view.dismissProgress()
        }, onFail = {
            view.toast(it.msg)
            view.submitAnswerFail()
        }, onNext = {
            view.submitAnswerSuccess()
        })
    }

    fun submitSelfValuation(id: String, question: CommitSelfValuation) {
        view.showProgress()
        // A thrown error only toasts here, while a failed result also calls
        // submitSelfValuationFail.
        smartPlansV2DataSource.commitSelfValuation(id,question).uiSubscribeBy({
            view.toast(it.getMessageForUser())
        }, onFinally = {
            view.dismissProgress()
        }, onFail = {
            view.toast(it.msg)
            view.submitSelfValuationFail()
        }, onNext = {
            view.submitSelfValuationSuccess()
        })
    }
}
