package com.allalix.fudao.lesson.predetail

import com.github.salomonbrys.kodein.instance
import com.allalix.hfs.fudao.datasource.di.DataSourceInjector
import com.allalix.hfs.fudao.datasource.repositories.LessonDataSource

class PrepareDetailPresenter(override val view: PrepareDetailContract.View, private val lessonDataSource: LessonDataSource = DataSourceInjector.injector().instance())
    : PrepareDetailContract.Presenter {

    override fun getResource(id: String) {
        view.showProgress()
        // Progress is dismissed in onFinally, so it closes whether the call succeeds, fails or
        // errors. Only onFail shows a message.
        lessonDataSource.getPreCourseInfo(id).uiSubscribeBy(onError = {}, onFinally = { view.dismissProgress() }, onFail = { view.toast(it.msg) }) {
            view.onGetData(it)
        }
    }
}
