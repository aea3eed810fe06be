/*
 * Serves the lesson playback view from two sources. getLessonPlayback asks the lesson data source
 * for a lesson's playback info and passes it to the view, toasting on errors or failures.
 * getDownloadedList reads the lesson's local download record on the IO scheduler. Both data
 * sources default to instances from the Kodein module and can be passed in instead, for example a
 * test double.
 */
package com.dravotec.bussiness.lesson

import com.allalix.fudaoutil.extensions.getMessageForUser
import com.allalix.hfs.fudao.datasource.channel.db.entities.HistoryLessonInfo
import com.allalix.hfs.fudao.datasource.di.DataSourceKodeinHolder
import com.allalix.hfs.fudao.datasource.repositories.LessonDataSource
import com.allalix.hfs.fudao.datasource.repositories.PlaybackDataSource
import io.reactivex.Flowable
import io.reactivex.schedulers.Schedulers
import org.kodein.di.direct
import org.kodein.di.generic.instance

class LessonPlaybackListPresenter(
        override val view: LessonPlaybackListContract.View,
        private val lessonDataSource: LessonDataSource = DataSourceKodeinHolder.module.direct.instance(),
        private val playbackDataSource: PlaybackDataSource = DataSourceKodeinHolder.module.direct.instance()
) : LessonPlaybackListContract.Presenter {

    override fun getLessonPlayback(lessonId: String, lessonType: Int) {
        // Errors are toasted with a user-facing message and failures with their msg. Only a
        // successful result reaches showLessonPlayback.
        lessonDataSource.getPlaybackInfo(lessonType, lessonId).uiSubscribeBy(
                onError = { view.toast(it.getMessageForUser()) },
                onFail = { view.toast(it.msg) }) {
            view.showLessonPlayback(it)
        }
    }

    /** The lesson's download record, if the lesson is downloaded. */
    override fun getDownloadedList(lessonId: String) {
        // listOfNotNull turns a missing record into an empty list and a found one into a one-item
        // list, so the view always receives a list.
        Flowable.fromCallable { listOfNotNull<HistoryLessonInfo>(playbackDataSource.loadHistoryLesson(lessonId)).toMutableList() }
                .subscribeOn(Schedulers.io())
                .normalUiSubscribeBy { view.showDonloadedList(it) }
    }
}
