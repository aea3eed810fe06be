/*
 * Drives the history-lesson screen by connecting the view to the lesson data source. Lesson lists
 * come from the data source and are handed to bindDataPagination for paging. Fetching a Q&A lesson
 * report shows a progress message and, on success, opens a dialog with the report's score and
 * suggestion. Submitting a report sends the score and suggestion, then reloads from the first
 * page. In both requests, errors and failed results end as toasts, and onFinally dismisses the
 * progress indicator.
 */
package com.allalix.fudao.bussiness.lesson.historylesson

import com.allalix.base.Pagination
import com.allalix.fudaoutil.extensions.getMessageForUser
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.HistoryLessonItem
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.requ.QALessonReportParam
import com.allalix.hfs.fudao.datasource.di.dataSourceKodein
import com.allalix.hfs.fudao.datasource.repositories.LessonDataSource
import io.reactivex.disposables.CompositeDisposable
import org.kodein.di.direct
import org.kodein.di.generic.instance

class HistoryLessonPresenter(override val view: HistoryLessonContract.View,
                             private val lessonDataSource: LessonDataSource = dataSourceKodein().direct.instance()) : HistoryLessonContract.Presenter {

    override lateinit var dataPagination: Pagination<HistoryLessonItem>
    override var isLoading = false

    init {
        // This runs before compositeDisposable below is initialised, because Kotlin runs init
        // blocks and property initialisers in declaration order.
        view.presenter = this
    }

    override val compositeDisposable = CompositeDisposable()

    override fun loadFirstPage() = refresh()

    override fun loadByLessonType(lessonType: Int?) {
        // A null lessonType is passed to the data source unchanged.
        bindDataPagination(lessonDataSource.getHistoryLessons(lessonType))
    }

    override fun requestLessonReport(lessonId: String) {
        view.showProgress("正在获取答疑报告")
        lessonDataSource.getQALessonReport(lessonId).uiSubscribeBy(
                onError = { view.toast(it.getMessageForUser()) },
                onFail = { view.toast(it.msg) },
                onNext = { view.showGetQALessonReportDialog(it.score, it.suggestion) },
                onFinally = { view.dismissProgress() })
    }

    override fun requestPlayback(lessonId: String, score: Int, suggestion: String) {
        view.showProgress("正在提交答疑报告")
        lessonDataSource.reportQALesson(lessonId, QALessonReportParam(score, suggestion)).uiSubscribeBy(
                onError = { view.toast(it.getMessageForUser()) },
                onFail = { view.toast(it.msg) },
                onNext = {
                    view.toast("提交成功")
                    loadFirstPage()
                },
                onFinally = { view.dismissProgress() })
    }
}
