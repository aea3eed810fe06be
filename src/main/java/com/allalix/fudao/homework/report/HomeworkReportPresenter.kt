/*
 * Loads one homework report by id. It shows a progress message, hands a successful report to the
 * view, turns an error or a failure into a toast, and dismisses progress in onFinally.
 */
package com.allalix.fudao.homework.report

import com.allalix.fudaoutil.extensions.getMessageForUser
import com.allalix.hfs.fudao.datasource.di.DataSourceKodeinHolder
import com.allalix.hfs.fudao.datasource.repositories.HomeworkDataSource
import org.kodein.di.direct
import org.kodein.di.generic.instance

class HomeworkReportPresenter(override val view: HomeworkReportContract.View,
                              private val homeworkDataSource: HomeworkDataSource = DataSourceKodeinHolder.module.direct.instance())
    : HomeworkReportContract.Presenter {

    override fun loadReport(homeworkId: String) {
        view.showProgress("加载报告")
        // Thrown errors get their user text from getMessageForUser, while failures carry their own
        // msg.
        homeworkDataSource.loadHomeworkReport(homeworkId).uiSubscribeBy(onError = {
            view.toast(it.getMessageForUser())
        }, onFinally = {
            view.dismissProgress()
        }, onFail = {
            view.toast(it.msg)
        }) {
            view.showHomeworkReport(it)
        }
    }
}
