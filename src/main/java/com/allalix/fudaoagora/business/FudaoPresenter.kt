/*
 * Requests video authorization and hands the result to the view, choosing the request from two
 * constructor values that stay fixed for the presenter's lifetime. The data sources come from the
 * Kodein injector.
 */
package com.allalix.fudaoagora.business

import com.github.salomonbrys.kodein.instance
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.LessonType
import com.allalix.hfs.fudao.datasource.di.DataSourceInjector
import com.allalix.hfs.fudao.datasource.repositories.LessonDataSource
import com.allalix.hfs.fudao.datasource.repositories.UserDataSource
import com.allalix.hfs.fudao.datasource.repositories.toolre.SoftwareCheckDataSource
import com.allalix.hfs.fudao.datasource.subscribeBy
import io.reactivex.rxkotlin.addTo

class FudaoPresenter(override val view: FudaoContract.View,
                     private val videoDialogShown: Boolean,
                     private val lessonType: LessonType)
    : FudaoContract.Presenter {

    private val lessonDataSource = DataSourceInjector.kodein().instance<LessonDataSource>()

    private val userDataSource = DataSourceInjector.kodein().instance<UserDataSource>()

    override fun setVideoDialogShown(teacherId: String) {
        if (!videoDialogShown) {
            // Only runs while the dialog is not yet marked shown; the subscription joins the
            // view's composite disposable, and the emitted value is ignored.
            userDataSource.setVideoDialogShown(teacherId).subscribeBy(
                    onNext= {})
            .addTo(view.compositeDisposable())
        }
    }

    override fun videoAuth(teacherId: String) {
        // Four cases: shown and TEST uses the software-check source; shown otherwise uses
        // videoAuth(); not shown and TEST uses testVideoAuth(); otherwise
        // teacherVideoAuth(teacherId), the only branch reading teacherId.
        val requester = if (videoDialogShown) {
            if (lessonType == LessonType.TEST) {
                DataSourceInjector.kodein().instance<SoftwareCheckDataSource>().videoAuth()
            } else {
                lessonDataSource.videoAuth()
            }
        } else {
            if (lessonType == LessonType.TEST) {
                lessonDataSource.testVideoAuth()
            } else {
                lessonDataSource.teacherVideoAuth(teacherId)
            }
        }

        // Errors are dropped, so the view hears only successful results.
        requester.uiSubscribeBy(
                onError = {},
                onNext = {view.videoAuth(it)}
        )
    }
}
