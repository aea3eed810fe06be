/*
 * Loads pre-course info by id for the view, showing progress first and dismissing it whenever the
 * subscription finishes.
 */
package com.allalix.fudao.lesson.predetail

import com.allalix.hfs.fudao.datasource.di.DataSourceKodeinHolder
import com.allalix.hfs.fudao.datasource.repositories.LessonDataSource
import org.kodein.di.direct
import org.kodein.di.generic.instance

class PrepareDetailPresenter(override val view: PrepareDetailContract.View, private val lessonDataSource: LessonDataSource = DataSourceKodeinHolder.module.direct.instance())
    : PrepareDetailContract.Presenter {

    override fun loadCourseInfo(id: String) {
        view.showProgress()
        // The empty onError discards errors, failures toast their message, and success hands the
        // data to onGetData.
        lessonDataSource.getPreCourseInfo(id).uiSubscribeBy(onError = {}, onFinally = { view.dismissProgress() }, onFail = { view.toast(it.msg) }) {
            view.onGetData(it)
        }
    }
}
