package com.allalix.fudao.offlinelesson

import com.allalix.base.BasePresenter
import com.allalix.base.BaseView
import com.allalix.hfs.fudao.datasource.channel.db.entities.HistoryLessonInfo

/**
 * The lessons downloaded for offline playback.
 */
interface OfflineLessonContract {

    interface View : BaseView<Presenter> {

        fun showDownloadingCount(count: Int)

        fun showDonloadedList(lessons: List<HistoryLessonInfo>)
    }

    interface Presenter : BasePresenter<View> {

        fun loadDownloadingCount()

        fun loadDownloadedList()

        /** Deletes the lessons' records and files ([delDownloading]: the unfinished downloads too). */
        fun deleteLessons(lessons: List<HistoryLessonInfo>, delDownloading: Boolean)
    }
}
