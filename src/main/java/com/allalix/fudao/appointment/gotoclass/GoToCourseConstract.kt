/*
 * Pairs a presenter and a view for the go-to-class screen. The presenter loads lessons for a day,
 * follow info and start data, and it deletes or appoints lessons. The view receives each outcome
 * through its own callback, such as success and failure for deletion, or a boolean for appointment
 * and homework.
 */
package com.allalix.fudao.appointment.gotoclass

import com.allalix.base.RefreshAble
import com.allalix.calendar.YearMonthDay
import com.allalix.base.BasePresenter
import com.allalix.base.BaseView
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.CancelInfo
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.FollowInfo
import com.allalix.hfs.fudao.datasource.channel.api_v2.entities.TimeTableInfo

interface GoToCourseConstract {
    interface Presenter : BasePresenter<View> {
        fun loadLessonsOn(day: YearMonthDay)
        fun loadFollowInfo()
        fun deleteLesson(lessonId: String)
        fun appointLesson(lessonId: String, classId: String)
        fun start()
    }

    interface View : BaseView<Presenter>, RefreshAble {
        fun setAppointmentStatus(lessonId: Boolean)
        fun onGetFollowInfo(info: FollowInfo)
        fun onDeleteLessonSuccess()
        fun deleteLessonFail()
        fun showEmptyView()
        fun showLessons(lessons: List<TimeTableInfo>)
        fun showCancelInfoDialog(cancelInfo: CancelInfo)
        fun onAppointment(success: Boolean)
        fun onHomeWork(success: Boolean)
        /**
         * Lessons reach the view grouped by day, and getLessonsAt may return null for a day.
         */
        fun addWeeklyLessons(weeklyLessons: Map<YearMonthDay, List<TimeTableInfo>>)
        fun getLessonsAt(day: YearMonthDay): List<TimeTableInfo>?
    }
}
