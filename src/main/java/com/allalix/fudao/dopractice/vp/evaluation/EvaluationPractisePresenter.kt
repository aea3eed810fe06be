/*
 * Drives a practice screen through its view: it loads a practice set from the capsule-evaluation
 * data source, turns it into a PractiseInfo with a scored accuracy, and sends answers or
 * self-valuations back. Each public method shows progress on the view first and subscribes to the
 * data source call with uiSubscribeBy. It then dismisses progress in onFinally, so the indicator
 * closes on success, failure or error. The data source defaults to the instance held by
 * DataSourceKodeinHolder.
 */
package com.allalix.fudao.dopractice.vp.evaluation

import com.allalix.fudao.dopractice.vp.CommonPractiseContract
import com.allalix.base.BasePresenter
import com.allalix.fudaoutil.extensions.getMessageForUser
import com.allalix.hfs.fudao.datasource.mapResult
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.CommitSelfValuation
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.CommitUserAnswer
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.PlanEvaluationTypeStringDef
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.PractiseInfo
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.QuestionBp
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.requ.ConsolidationReq
import com.allalix.hfs.fudao.datasource.di.DataSourceKodeinHolder
import com.allalix.hfs.fudao.datasource.repositories.api_v2.CapsuleEvaluationV2DataSource

import org.kodein.di.direct
import org.kodein.di.generic.instance

/**
 * 答题，排练练习
 */
class EvaluationPractisePresenter(override val view: CommonPractiseContract.View,
                                  private val dataSource: CapsuleEvaluationV2DataSource
                                  = DataSourceKodeinHolder.module.direct.instance())
    : BasePresenter<CommonPractiseContract.View> {

    /**
     * 平均得分：result 为 1 计 1 分，为 2 计 0.5 分，其余计 0 分
     */
    private fun averageScore(list: List<QuestionBp>): Float {
        var sum = 0f
        for (item in list) {
            // Partial credit: a result of 1 scores a full point, 2 scores half, and any other
            // value adds nothing; for results 1, 2 and 3 the sum is 1.5.
            sum += when (item.result) {
                1 -> 1f
                2 -> 0.5f
                else -> 0f
            }
        }
        // Divides by the count, so the 1.5 above gives 0.5; an empty list gives 0f divided by 0,
        // which is NaN, and createPractise checks for questions before calling this.
        return sum / list.size
    }


    /**
     * 提交用户答案
     */
    fun submitUserAnswer(id: String, question: CommitUserAnswer) {

        view.showProgress("\u63d0\u4ea4\u4f5c\u7b54\u7ed3\u679c")
        // Both onError and onFail toast a message and call submitAnswerFail, so the view handles
        // either failure kind the same way.
        dataSource.commitUserAnswer(id, question).uiSubscribeBy(
                onError = {
                    view.toast(it.getMessageForUser())
                    view.submitAnswerFail()
                },
                onFail = {
                    view.toast(it.msg)
                    view.submitAnswerFail()
                },
                onFinally = {
                    view.dismissProgress()

                }
        ) {
            view.submitAnswerSuccess()
        }

    }

    /**
     * 创建操练
     */
    fun createPractise(type: String, id: String, lessonId: Long = -1) {
        view.showProgress()
        // The two plan evaluation types fetch with a ConsolidationReq whose numeric type comes
        // from PlanEvaluationTypeStringDef.parseInt and which carries lessonId, defaulting to -1;
        // every other type fetches the detail by id alone.
        val ob = when (type) {
            "plan_evaluation_before_class" -> {
                dataSource.fetchCapsuleEvaluation(ConsolidationReq(PlanEvaluationTypeStringDef.parseInt(type), id, lessonId))
            }
            "plan_evaluation_consolidate" -> {
                dataSource.fetchCapsuleEvaluation(ConsolidationReq(PlanEvaluationTypeStringDef.parseInt(type), id, lessonId))
            }
            else -> {
                dataSource.getCapsuleEvaluationDetail(id, null)
            }
        }
        // An empty PractiseInfo is passed to mapResult as the fallback, and a response whose data
        // is null also maps to an empty PractiseInfo.
        ob.mapResult(PractiseInfo()) {
            it.data?.let { detail ->
                val questions = detail.questions.map { question -> question.getQuestionBp("", "") }.toMutableList()
                // myAccuracy is the average score times 1000, so the 0.5 example becomes 500; with
                // no questions it is 0 and averageScore is not called.
                PractiseInfo(
                        id = detail.id,
                        grade = detail.grade,
                        name = detail.name,
                        myAccuracy = if (questions.isEmpty().not()) (averageScore(questions) * 1000) else 0f,
                        questions = questions
                )
            } ?: PractiseInfo()
        }.uiSubscribeBy(
                onError = {
                    view.onDataError()
                },
                onFail = {
                    view.onDataError()
                },
                onFinally = {
                    view.dismissProgress()
                }
        ) {
            // A result flagged by questionIsNullTag goes to onShowQuestionIsNull instead of
            // onDataSuccess.
            if (it.questionIsNullTag) {
                view.onShowQuestionIsNull()
            } else {
                view.onDataSuccess(it)
            }
        }
    }

    /**
     * 提交自主讲解
     */
    fun submitSelfValuation(id: String, question: CommitSelfValuation) {
        view.showProgress()
        // An error toasts the user-facing message; a fail result toasts its msg and also calls
        // submitSelfValuationFail.
        dataSource.commitSelfValuation(id, question).uiSubscribeBy(
                onError = {
                    view.toast(it.getMessageForUser())
                },
                onFail = {
                    view.toast(it.msg)
                    view.submitSelfValuationFail()
                },
                onFinally = {
                    view.dismissProgress()

                }
        ) {
            view.submitSelfValuationSuccess()
        }
    }
}
