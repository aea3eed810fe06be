/*
 * Loads the subject navigation for one subject type and hands it to the view. By default the data
 * source comes from the dependency container.
 */
package com.allalix.sc_error_question.vps

import com.allalix.hfs.fudao.datasource.di.DataSourceKodeinHolder
import com.allalix.hfs.fudao.datasource.repositories.ErrorQuestionListDataSource
import com.allalix.sc_error_question.vps.contracts.ErrorQuestionSubjectContract
import org.kodein.di.direct
import org.kodein.di.generic.instance

/** The subjects that have error questions of a status, the default one marked. */
class ErrorQuestionSubjectPresenter(
        override val view: ErrorQuestionSubjectContract.View,
        private val dataSource: ErrorQuestionListDataSource = DataSourceKodeinHolder.module.direct.instance()
) : ErrorQuestionSubjectContract.Presenter {

    override fun loadSubjects(subjectType: String) {
        // No progress is shown for this call; an error or a fail calls showFail, and subjectType
        // reaches the data source unchanged.
        dataSource.loadSubjectNavigations(subjectType).uiSubscribeBy(
                onError = { view.showFail() },
                onFail = { view.showFail() },
                onNext = { view.showSubjects(it) })
    }
}
