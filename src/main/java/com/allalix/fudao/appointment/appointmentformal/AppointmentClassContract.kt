/*
 * Defines the view and presenter pair for booking classes. The presenter fetches teachers, one
 * teacher's timetable data, rule status and follow info, and it submits bookings. The view
 * receives each result through a matching show method.
 */
package com.allalix.fudao.appointment.appointmentformal

import com.allalix.calendar.YearMonthDay
import com.allalix.base.BasePresenter
import com.allalix.base.BaseView
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.BindTeacherInfo
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.FollowInfo
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.FreeTimeInfo
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.TeacherTimeTableClass
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.requ.AppointmentClassInfo
import com.allalix.hfs.fudao.datasource.channel.api_v2.entities.TimeTableInfo

interface AppointmentClassContract {

    interface View : BaseView<Presenter> {

        /**
         * Holds one teacher's data: the timetables, timetable entries grouped by day, and free
         * times keyed by a string.
         */
        fun showAllAppointmentData(
                teacherTimeTables: List<TeacherTimeTableClass>,
                timeTableInfoMap: Map<YearMonthDay, List<TimeTableInfo>>,
                freeTimeMap: Map<String, List<FreeTimeInfo>>
        )

        fun showTeacher(teachers: MutableList<BindTeacherInfo>)

        fun showCommitResult(code: Int, msg: String)

        fun showAppointmentRuleStatus(isFree: Boolean)

        fun showFollowInfo(followShowInfo: FollowInfo)
    }

    interface Presenter : BasePresenter<View> {
        fun getTeachers()
        fun getAllAppointmentData(id: String)
        /**
         * planId may be null, as when the pad check dialog passes fragment.plan?.planId with no
         * plan set.
         */
        fun commitAppointment(id: String, classInfo: List<AppointmentClassInfo>, planId: String?)
        fun getAppointmentRuleStatus()
        fun agreeAppointmentRule()
        fun getFollowInfo()
        fun refresh()
        /** The page's first loading: the adviser and whether the booking rule is agreed. */
        fun loadData()
    }
}
