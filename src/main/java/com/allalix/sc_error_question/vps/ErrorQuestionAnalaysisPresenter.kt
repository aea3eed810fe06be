/*
 * Loads one error question's analysis into the view and changes the question's mastery status.
 * Both calls go through a data source taken from the dependency container unless the constructor
 * is given one. Loading shows progress and hides it in onFinally whatever the outcome, and either
 * an error or a fail reports onDataError.
 */
package com.allalix.sc_error_question.vps

import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.MistakeStatus
import com.allalix.hfs.fudao.datasource.di.DataSourceKodeinHolder
import com.allalix.hfs.fudao.datasource.repositories.ErrorQuestionAnalaySisDataSource
import com.allalix.sc_error_question.vps.contracts.ErrorQuestionAnalaySisContract
import org.kodein.di.direct
import org.kodein.di.generic.instance

/** The analysis of one error question, and its mark as mastered. */
class ErrorQuestionAnalaysisPresenter(
        override val view: ErrorQuestionAnalaySisContract.View,
        private val dataSource: ErrorQuestionAnalaySisDataSource = DataSourceKodeinHolder.module.direct.instance()
) : ErrorQuestionAnalaySisContract.Presenter {

    override fun getQuestionDetail(questionId: String) {
        view.showProgress()
        dataSource.loadErrorQuestionAnalysis(questionId).uiSubscribeBy(
                onError = { view.onDataError() },
                onFail = { view.onDataError() },
                onFinally = { view.dismissProgress() },
                onNext = { view.showQuestionDetail(it) })
    }

    override fun changeStatus(questionId: String, status: String) {
        // No progress is shown for this call. The view learns only whether the change went
        // through: true from onNext, and false from an error or a fail.
        dataSource.updateMistakeStatus(questionId, MistakeStatus(status)).uiSubscribeBy(
                onError = { view.changeStatBack(false) },
                onFail = { view.changeStatBack(false) },
                onNext = { view.changeStatBack(true) })
    }
}
