/*
 * Loads a recommendation's questions and the student's earlier answer, and commits a new one, all
 * through a data source taken from the dependency container by default. Question loading and
 * committing show progress and hide it in onFinally. Loading the answer runs silently and is tied
 * to the view's disposable container.
 */
package com.allalix.sc_error_question.vps

import com.allalix.base.uiSubscribeBy
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.CommitEntity
import com.allalix.hfs.fudao.datasource.di.DataSourceKodeinHolder
import com.allalix.hfs.fudao.datasource.repositories.SelfEvaluationDataSource
import com.allalix.sc_error_question.vps.contracts.SelfEvaluationContract
import io.reactivex.rxkotlin.addTo
import org.kodein.di.direct
import org.kodein.di.generic.instance

/**
 * The written questions recommended after an error question, answered on paper and assessed by
 * the student against the reference answer; the time kept for them on the device.
 */
class SelfEvaluationPresenter(
        override val view: SelfEvaluationContract.View,
        private val dataSource: SelfEvaluationDataSource = DataSourceKodeinHolder.module.direct.instance()
) : SelfEvaluationContract.Presenter {

    /**
     * Both presenter entry points load the same questions; this one only forwards.
     */
    override fun loadQuestions(recommendId: String) = loadRecommendQuestions(recommendId)

    override fun loadRecommendQuestions(recommendId: String) {
        view.showProgress()
        // On an error or a fail the view receives null, so it must handle an absent question list
        // rather than a toast.
        dataSource.loadRecommendQuestions(recommendId).uiSubscribeBy(
                onError = { view.showQuestions(null) },
                onFail = { view.showQuestions(null) },
                onFinally = { view.dismissProgress() },
                onNext = { view.showQuestions(it) })
    }

    override fun loadUserAnswer(recommendId: String) {
        // Only onNext is handled. An empty answer list shows nothing, and of several answers only
        // the first is shown.
        dataSource.loadRecommendAnswers(recommendId).uiSubscribeBy {
            it.firstOrNull()?.let { answer -> view.showUserAnswer(answer) }
        }.addTo(view.compositeDisposable())
    }

    override fun commit(entity: CommitEntity) {
        // The progress indicator carries a message while the commit runs; commitBack is called
        // only on success, and failures are toasted instead.
        view.showProgress("提交中…")
        dataSource.commitPractise(entity).uiSubscribeBy(
                onError = { view.toast("提交失败，请稍后再试") },
                onFail = { view.toast(it.msg) },
                onFinally = { view.dismissProgress() },
                onNext = { view.commitBack() })
    }
}
