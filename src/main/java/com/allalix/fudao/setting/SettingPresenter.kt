/*
 * Asks LessonDataSource for the lesson count and passes the result to the view. By default the
 * data source comes from the Kodein module, but the constructor lets callers supply their own.
 */
package com.allalix.fudao.setting

import com.allalix.hfs.fudao.datasource.di.DataSourceKodeinHolder
import com.allalix.hfs.fudao.datasource.subscribeWithCallbacks
import com.allalix.hfs.fudao.datasource.repositories.LessonDataSource
import org.kodein.di.direct
import org.kodein.di.generic.instance

class SettingPresenter(private val view: SettingContract.View,
                       private val lessonDataSource: LessonDataSource = DataSourceKodeinHolder.module
                               .direct.instance()
) :
        SettingContract.Presenter {


    override fun getView(): SettingContract.View {
        return view
    }

    override fun getUnSignCount() {
        // Both the error and fail callbacks show 0, so the view gets a count on those paths as
        // well as on success.
        lessonDataSource.getLessonCount().subscribeWithCallbacks(
            onError = {
                view.showUnSignCount(0)
            },
            onFail = {
                view.showUnSignCount(0)
            },
            onNext = {
                view.showUnSignCount(it)
            }
        )
    }
}
