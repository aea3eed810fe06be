package com.dravotec.bussiness.lesson

import com.allalix.base.BasePresenter
import com.allalix.base.BaseView
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.PlaybackInfo
import com.allalix.hfs.fudao.datasource.channel.db.entities.HistoryLessonInfo

/**
 * The playbacks of one lesson: online from its server, or offline from its download.
 */
interface LessonPlaybackListContract {

    interface View : BaseView<Presenter> {
        fun showLessonPlayback(playback: PlaybackInfo)

        fun showDonloadedList(list: MutableList<HistoryLessonInfo>)
    }

    interface Presenter : BasePresenter<View> {
        /** [lessonType] a LessonTypeDef. */
        fun getLessonPlayback(lessonId: String, lessonType: Int)

        fun getDownloadedList(lessonId: String)
    }
}
