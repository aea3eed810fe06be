package com.allalix.fudao.lesson.curriculum.student

import com.allalix.base.BasePresenter
import com.allalix.base.BaseView
import com.allalix.base.RefreshAble
import com.allalix.calendar.YearMonth
import com.allalix.calendar.YearMonthDay
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.CancelInfo
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.FollowInfo
import com.allalix.hfs.fudao.datasource.channel.api_v2.entities.TimeTableInfo

/**
 * The student's timetable: a month calendar marked with each day's lesson count, the lessons of
 * the selected day, and leave requests for them.
 */
interface CurriculumContract {

    interface View : BaseView<Presenter>, RefreshAble {

        var guideHelper: CurriculumGuideHelper

        /** Whether the month's lessons are loaded. */
        fun hasLessonsOfMonth(yearMonth: YearMonth): Boolean

        fun addLessonsOfMonth(yearMonth: YearMonth, dailyLessons: Map<YearMonthDay, List<TimeTableInfo>>)

        /** The day's lessons, or null when its month is not loaded or the day has none. */
        fun getLessonsAt(yearMonthDay: YearMonthDay): List<TimeTableInfo>?

        fun showLessons(date: YearMonthDay, lessons: List<TimeTableInfo>)

        fun showEmptyLesson(date: YearMonthDay)

        fun showEmptyView()

        fun showFollowInfo(it: FollowInfo)

        /** Shows the leave dialog that fits the lesson's time before its start. */
        fun showCancelInfoDialog(cancelInfo: CancelInfo)

        fun onDeleteLessonSuccess()

        fun deleteLessonFail()

        fun showCancelClassGuide()

        fun gotoToday()
    }

    interface Presenter : BasePresenter<View> {

        /** Loads the month's lessons ([refresh]: even if loaded; [pulled]: the user pulled to refresh). */
        fun loadLessonsOfMonth(yearMonth: YearMonth, refresh: Boolean, pulled: Boolean = false)

        fun selectDay(day: YearMonthDay)

        /** Reloads what the page shows besides the lessons: the study adviser to ask for a trial lesson's leave. */
        fun refreshStatus()

        fun onViewResumed()

        fun fetchCancelInfo(timetableId: String)

        /** Takes leave from the lesson booked under [key] with the teacher [teacherId]. */
        fun deleteLesson(teacherId: String, key: String)
    }
}
