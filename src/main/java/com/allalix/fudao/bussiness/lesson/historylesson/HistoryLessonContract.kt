/*
 * Declares the presenter and view for the paged history-lesson list. The presenter loads and
 * refreshes HistoryLessonItem pages, optionally by lesson type, and requests playback or a lesson
 * report.
 */
package com.allalix.fudao.bussiness.lesson.historylesson

import com.allalix.base.BaseView
import com.allalix.fudaobase.mvp.presenters.LoadRefreshPresenter
import com.allalix.fudaobase.mvp.views.LoadRefreshListView
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.HistoryLessonItem
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.PlaybackItem

interface HistoryLessonContract {


    interface Presenter : LoadRefreshPresenter<HistoryLessonItem, View> {

        fun loadByLessonType(type: Int?)

        /**
         * lessonClass is taken as an Int but lessonType as a String, unlike the Int? taken by
         * loadByLessonType.
         */
        fun requestPlayback(lessonNo:String,lessonClass: Int,lessonType:String)

        fun requestLessonReport(lessonNo: String)
    }

    interface View : BaseView<Presenter>, LoadRefreshListView<HistoryLessonItem>{

        fun navigateToPlayback(data: List<PlaybackItem>)

        fun showGetQALessonReportDialog(type: Int, lessonName:String)

    }
}
