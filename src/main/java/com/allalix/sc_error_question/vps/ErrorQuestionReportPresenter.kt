/*
 * Loads the student's error-question report into the view behind a progress indicator. The data
 * source comes from the dependency container by default.
 */
package com.allalix.sc_error_question.vps

import com.allalix.hfs.fudao.datasource.di.DataSourceKodeinHolder
import com.allalix.hfs.fudao.datasource.repositories.ErrorQuestionListDataSource
import com.allalix.sc_error_question.vps.contracts.ErrorQuestionReportContract
import org.kodein.di.direct
import org.kodein.di.generic.instance

/** How many error questions the student has, and how many of them are mastered. */
class ErrorQuestionReportPresenter(
        override val view: ErrorQuestionReportContract.View,
        private val dataSource: ErrorQuestionListDataSource = DataSourceKodeinHolder.module.direct.instance()
) : ErrorQuestionReportContract.Presenter {

    override fun loadReports() {
        view.showProgress()
        // A thrown error shows a fixed message, while a failure the server reports shows that
        // failure's own msg; progress hides in onFinally either way.
        dataSource.loadErrorQuestionReport().uiSubscribeBy(
                onError = { view.toast("报告获取失败") },
                onFail = { view.toast(it.msg) },
                onFinally = { view.dismissProgress() },
                onNext = { view.showReports(it) })
    }
}
