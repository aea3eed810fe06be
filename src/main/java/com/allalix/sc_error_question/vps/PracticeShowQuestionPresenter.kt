/*
 * Loads the questions of a handed-in practice and passes the result to the view's dataBack. A
 * progress indicator stays up while the call runs, and the data source comes from the dependency
 * container by default.
 */
package com.allalix.sc_error_question.vps

import com.allalix.hfs.fudao.datasource.di.DataSourceKodeinHolder
import com.allalix.hfs.fudao.datasource.repositories.PracticeShowQuestionDataSource
import com.allalix.sc_error_question.vps.contracts.PracticeQuestionShowContract
import org.kodein.di.direct
import org.kodein.di.generic.instance

/** The questions of a handed-in practice of a mistake, with the student's answers. */
class PracticeShowQuestionPresenter(
        override val view: PracticeQuestionShowContract.View,
        private val dataSource: PracticeShowQuestionDataSource = DataSourceKodeinHolder.module.direct.instance()
) : PracticeQuestionShowContract.Presenter {

    override fun loadQuestion(questionId: String) {
        view.showProgress()
        // A thrown error shows a fixed message, and a reported failure shows its msg; onFinally
        // hides the progress after success and after failure.
        dataSource.getShowQuestion(questionId).uiSubscribeBy(
                onError = { view.toast("练习获取失败") },
                onFail = { view.toast(it.msg) },
                onFinally = { view.dismissProgress() },
                onNext = { view.dataBack(it) })
    }
}
