/*
 * Defines the MVP pair for lesson detail. The presenter loads a lesson from an object or an id and
 * handles download, pause and delete events. The view receives full entry lists or per-position
 * change notices.
 */
package com.allalix.fudao.lesson.detail

import com.allalix.base.BasePresenter
import com.allalix.base.BaseView
import com.allalix.fudao.download.DownloadEvent
import com.allalix.fudao.lesson.detail.adapter.LessonDetailMultiEntry
import com.allalix.fudao.offlinelesson.DeleteEvent
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.StudentHistoryLessonNew

interface LessonDetailContract {
    interface View : BaseView<Presenter> {

        fun updateData(data: List<LessonDetailMultiEntry>)

        /**
         * isProgress true marks a progress-only change, which the fragment redraws with a partial
         * payload.
         */
        fun onDownloadStatesChanged(position: Int, isProgress: Boolean)

    }

    interface Presenter : BasePresenter<View> {

        fun showLessonDetail(lesson: StudentHistoryLessonNew)

        fun getLessonDetail(lessonId: String, isRefresh: Boolean)

        fun download()

        fun onDownloadEvent(action: DownloadEvent)

        fun updateDownoladState(deleteEvent: DeleteEvent)

        fun pause()
    }
}
