/*
 * Loads the classes a set of recorded videos belongs to and pushes them into the view; the data
 * source comes from the data-source Kodein module unless one is passed in.
 */
package com.allalix.fudao

import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.requ.MiniClassParam
import com.allalix.hfs.fudao.datasource.di.DataSourceKodeinHolder
import com.allalix.hfs.fudao.datasource.repositories.LessonDataSource
import io.reactivex.schedulers.Schedulers
import org.kodein.di.direct
import org.kodein.di.generic.instance

class LessonVideoPresenter(
        override val view: LessonVideoContract.View,
        private val lessonDataSource: LessonDataSource = DataSourceKodeinHolder.module.direct.instance()
) : LessonVideoContract.Presenter {

    override fun loadVideos(miniClassParam: MiniClassParam) {
        // The request is subscribed on the io scheduler; a failure is shown as a toast with its
        // message.
        lessonDataSource.createMiniClass(miniClassParam)
                .subscribeOn(Schedulers.io())
                .uiSubscribeBy(onFail = { view.toast(it.msg) }) {
                    view.showVideo(it.classInfo.toMutableList())
                    view.showVideoSize(it.total)
                }
    }
}
