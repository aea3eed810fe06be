package com.allalix.fudao.lesson.fudaoTab.mylessons

import com.allalix.base.BasePresenter
import com.allalix.base.BaseView
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.ExtendStatInfo
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.FollowInfo
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.StudentHistoryLessonNew
import com.allalix.hfs.fudao.datasource.channel.api_v2.entities.TimeTableInfo

/**
 * My lessons: the next lesson to come with the study adviser, and the past lessons (by subject
 * and month) with their playbacks to download.
 */
interface MyLessonsContract {

    interface View : BaseView<Presenter> {
        fun showLearnedInfo(info: ExtendStatInfo)

        fun showDownloadedCount(count: Int)

        fun showTodayLessons(lessons: List<TimeTableInfo>)

        fun showEmptyTodayLessons()

        fun showFollower(followInfo: FollowInfo?)

        fun showWhenError()

        fun showFailView()

        fun showRefresh()

        fun finishRefresh()

        fun resetEmptyView()

        fun showEmptyView()

        fun showNewData(lessons: List<StudentHistoryLessonNew>)

        fun addData(lessons: List<StudentHistoryLessonNew>)

        fun enableLoadMore(enable: Boolean)

        fun disableLoadMoreIfNotFullPage()

        fun showLoadMoreEnd()

        fun showLoadMoreComplete()
    }

    interface Presenter : BasePresenter<View> {
        fun getLearnedInfo()

        fun getDownloadedCount()

        fun cancelDownload(lessonId: String)

        fun getTodayLesson()

        fun getLessonsAndHistory()

        fun loadConfig()

        fun applySubjectFilter(subject: String?)

        /** Filters the past lessons by month (its epoch millis as text; null: all). */
        fun applyStatusFilter(status: String?)

        fun loadMoreHistory()

        fun download(lesson: StudentHistoryLessonNew)
    }
}
