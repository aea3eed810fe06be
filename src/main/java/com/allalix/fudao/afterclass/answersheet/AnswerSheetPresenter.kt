/*
 * Drives the answer-sheet screen: it loads a homework's cached exercises, orders them and hands
 * sheet items to the view, then submits answers or self-valuations through the practice data
 * source. getAnswers should run first, because it stores the homeworkId that both submit methods
 * send and the answers list that commitKSCloudToService converts; before that they hold an empty
 * id and an empty list. Each submit shows progress, subscribes with uiSubscribeBy and routes the
 * error, failure and success callbacks to view methods.
 */
package com.allalix.fudao.afterclass.answersheet

import com.allalix.fudao.exercise.ExerciseCacheHelper
import com.allalix.fudao.utils.PractiseHelper
import com.allalix.fudaoutil.extensions.errorStringResId
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.CommitSelfValuation
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.CommitUserAnswer
import com.allalix.hfs.fudao.datasource.channel.db.entities.AnswerInfoConverter
import com.allalix.hfs.fudao.datasource.channel.db.entities.ExerciseInfo2
import com.allalix.hfs.fudao.datasource.di.DataSourceKodeinHolder
import com.allalix.hfs.fudao.datasource.repositories.PracticeDataSource

import org.kodein.di.direct
import org.kodein.di.generic.instance

/**
 * A type of 2 makes getAnswers filter the sorted list through AnswerSheetHelper; any other value
 * keeps every cached question.
 */
class AnswerSheetPresenter(override val view: AnswerSheetContract.View, private val type: Int = 1,
                           private val practiseDataSource: PracticeDataSource = DataSourceDi.getDi().direct.instance()) : AnswerSheetContract.Presenter {


    init {
        // Registers itself with the view so the view can call back into this presenter.
        view.presenter = this
    }

    /**
     * Replaced by getAnswers; commitKSCloudToService converts this list into the submitted answer
     * payload.
     */
    var answers: List<ExerciseInfo2> = listOf()
    var homeworkId = ""

    override fun commitKSCloudToService() {
        view.showProgress("提交作答结果")
        val observable = practiseDataSource.commitUserAnswer(homeworkId, CommitUserAnswer(
                PractiseHelper.convert2UserAnswer(answers)))

        observable.uiSubscribeBy(
                onError = {
                    view.toast(it.errorStringResId())
                },
                onFinally = {
                    view.dismissProgress()
                },
                onFail = {
                    view.submitAnswerFail(it.msg)
                },
                onNext = {
                    view.submitAnswerSuccess()
                })
    }

    /**
     * A non-null list is sent as given; null makes the method build the list from the cache
     * instead.
     */
    override fun submitValuation(answers: ArrayList<ExerciseInfo2>?) {
        view.showProgress("正在提交测评...")
        if (answers != null) {
            val observable = practiseDataSource.commitSelfValuation(homeworkId, CommitSelfValuation(
                    PractiseHelper.convert2SelfValuation(answers)))
            observable.uiSubscribeBy(
                    onError = { view.submitValuationFail(it.message.toString()) },
                    onFinally = { view.dismissProgress() },
                    onFail = { view.submitValuationFail(it.msg) },
                    onNext = { view.submitValuationSuccess() })

        } else {
            val list = arrayListOf<ExerciseInfo2>()
            // Example: a cached question of type 3 whose answer JSON holds no entries and whose
            // valuation is 0 gets valuation 3 and is sent, while answered or already valued
            // questions are skipped.
            ExerciseCacheHelper.query(homeworkId) {
                // Collect cached type-3 questions that have no answer and no valuation yet, marking them with 3
                if (!it.isEmpty()) {
                    it.forEach {
                        if (it.questionType == 3 && AnswerInfoConverter().fromJson(it.answerJson).isEmpty() && it.valuation == 0) {
                            // This sets the field on the objects returned by the query before they
                            // are converted.
                            it.valuation = 3
                            list.add(it)
                        }
                    }
                }
                // The commit runs even when nothing matched, sending an empty valuation list.
                val observable = practiseDataSource.commitSelfValuation(homeworkId, CommitSelfValuation(
                        PractiseHelper.convert2SelfValuation(list)))
                observable.uiSubscribeBy(
                        onError = { view.submitValuationFail(it.message.toString()) },
                        onFinally = { view.dismissProgress() },
                        onFail = { view.submitValuationFail(it.msg) },
                        onNext = { view.submitValuationSuccess() })
            }

        }

    }

    override fun getAnswers(homeworkId: String) {
        view.showProgress()

        ExerciseCacheHelper.query(homeworkId) {
            if (!it.isEmpty()) {
                // The id is stored only when rows came back, so an empty result leaves any earlier
                // id and answers in place.
                this@AnswerSheetPresenter.homeworkId = homeworkId
                answers = it
                // answers already refers to this same list, so sorting it in place also orders
                // answers; the cast relies on query yielding a mutable list.
                val sortable = it as MutableList<ExerciseInfo2>
                if (sortable.size > 1) {
                    sortable.sortWith(OrderComparator())
                }
                if (type == 2) {
                    answers = AnswerSheetHelper.filterList(it)
                }
                var list = AnswerSheetHelper.buildSheetItems(answers)
                view.showAnswers(list)
                // Returning here means the dismiss call below runs only when the cache was empty.
                return@query
            }
            view.dismissProgress()
        }
    }

}
