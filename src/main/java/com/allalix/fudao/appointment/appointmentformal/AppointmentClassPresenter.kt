/*
 * Fetches and sends everything the booking page needs and hands results to its view, wrapping
 * requests in the view's progress where it shows one. loadData reads the adviser and the stored
 * rule flag; the view then calls refresh, which loads the teachers, and asks getAllAppointmentData
 * for the chosen teacher. The rule flag lives in YxSP, so agreeing once holds for later visits.
 */
package com.allalix.fudao.appointment.appointmentformal

import com.allalix.calendar.currentYearMonthDay
import com.allalix.calendar.toDate
import com.allalix.fudao.appointment.OrderPresenter
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.AppointmentClassParam
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.requ.AppointmentClassInfo
import com.allalix.hfs.fudao.datasource.di.DataSourceKodeinHolder
import com.allalix.hfs.fudao.datasource.repositories.LessonDataSource
import com.allalix.hfs.fudao.datasource.repositories.TeacherDataSource
import com.allalix.hfs.fudao.datasource.repositories.UserDataSource
import com.allalix.yxsp.YxSP
import io.reactivex.rxkotlin.Flowables
import org.kodein.di.direct
import org.kodein.di.generic.instance
import java.util.Date
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.AppointmentClassInfo as BookedClass

/**
 * Booking lessons with one of the student's teachers: the teachers, the teacher's free time of the
 * next days beside both sides' lessons, the booking itself, the rule the student agrees to first
 * and the adviser to call.
 */
class AppointmentClassPresenter(
        override val view: AppointmentClassContract.View,
        private val teacherDataSource: TeacherDataSource = DataSourceKodeinHolder.module.direct.instance(),
        private val lessonDataSource: LessonDataSource = DataSourceKodeinHolder.module.direct.instance(),
        private val userDataSource: UserDataSource = DataSourceKodeinHolder.module.direct.instance(),
        private val sp: YxSP = DataSourceKodeinHolder.module.direct.instance()
) : AppointmentClassContract.Presenter {

    override fun getTeachers() {
        view.showProgress()
        teacherDataSource.getBindTeachers(OrderPresenter.BOUND_TEACHERS).normalUiSubscribeBy(
                onError = { view.toast("网络错误，请稍后重试") }, onFinally = { view.dismissProgress() }) {
            // On success the data is taken as present; a failed answer's message is toasted
            // instead.
            if (it.success) view.showTeacher(it.data!!.toMutableList()) else view.toast(it.msg)
        }
    }

    override fun getAllAppointmentData(id: String) {
        val from = currentYearMonthDay().toDate()
        // The range runs DAYS days from today's date value: with DAYS at 7 it ends 7 × 86,400,000
        // ms later, minus one ms so that the eighth day is left out.
        val to = Date(from.time + DAYS * 86_400_000L - 1)
        view.showProgress()
        // zip answers only once all three requests have answered, and an error in any of them goes
        // to onError; free times are requested without the range.
        Flowables.zip(teacherDataSource.getTeacherTimeTable(id, from, to),
                lessonDataSource.getCalenderLessonsV2(from, to),
                teacherDataSource.getFreeTimes(id))
                .normalUiSubscribeBy(onError = { view.toast("网络错误，请稍后重试") }, onFinally = { view.dismissProgress() }) {
                    val (teacherLessons, ownLessons, freeTimes) = it
                    // Only the first failing answer's message is shown, checked in the order
                    // teacher lessons, own lessons, free times.
                    val failed = listOf(teacherLessons, ownLessons, freeTimes).firstOrNull { r -> !r.success }
                    if (failed != null) {
                        view.toast(failed.msg)
                    } else {
                        view.showAllAppointmentData(teacherLessons.data!!, ownLessons.data!!, freeTimes.data!!)
                    }
                }
    }

    override fun commitAppointment(id: String, classInfo: List<AppointmentClassInfo>, planId: String?) {
        // Each chosen class becomes the booking entity with its start, new-period flag, period and
        // start-time type.
        val classes = classInfo.map { BookedClass(it.begin, it.isNewPeriod, it.period, it.startTimeType) }
        view.showProgress()
        lessonDataSource.appointClass(AppointmentClassParam(id, classes, planId)).normalUiSubscribeBy(
                onError = { view.showCommitResult(-1, "网络错误，请稍后重试") }, onFinally = { view.dismissProgress() }) {
            view.showCommitResult(it.code, it.msg)
        }
    }

    override fun getAppointmentRuleStatus() {
        // Unset reads as false, so the rule is shown until it has been agreed to.
        view.showAppointmentRuleStatus(sp.getBoolean(SP_KEY_AGREE_APPOINTMENT_RULE, false))
    }

    override fun agreeAppointmentRule() {
        // Only stores the flag; loading the teachers is left to the caller.
        sp.putBoolean(SP_KEY_AGREE_APPOINTMENT_RULE, true)
    }

    override fun getFollowInfo() {
        userDataSource.getFollowInfo().normalUiSubscribeBy(onError = {}) {
            if (it.success && it.data != null) view.showFollowInfo(it.data!!)
        }
    }

    override fun refresh() {
        getTeachers()
    }

    override fun loadData() {
        getFollowInfo()
        getAppointmentRuleStatus()
    }

    companion object {
        /** How many days, from today, can be booked. */
        const val DAYS = 7
        const val SP_KEY_AGREE_APPOINTMENT_RULE = "SP_KEY_AGREE_APPOINTMENT_RULE"
    }
}
