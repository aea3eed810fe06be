/*
 * Loads what the go-to-class page shows when start runs: the lessons of the current
 * Monday-to-Sunday week, whether the student has bound teachers, and whether any homework is
 * listed. These three requests run side by side, and each reply goes to the view on its own. The
 * adviser info is fetched separately when the view asks for it. Taking leave is two calls in
 * order: deleteLesson fetches the lesson's cancel rules and hands them to the view's dialog, and
 * only after that does the view call appointLesson to drop the booking.
 */
package com.allalix.fudao.appointment.gotoclass

import com.allalix.calendar.YearMonthDay
import com.allalix.calendar.currentYearMonthDay
import com.allalix.calendar.toDate
import com.allalix.fudao.appointment.OrderPresenter
import com.allalix.hfs.fudao.datasource.channel.api_v1.FormalLessonService
import com.allalix.hfs.fudao.datasource.channel.api_v1.HomeworkService
import com.allalix.hfs.fudao.datasource.channel.api_v1.UserCenterService
import com.allalix.hfs.fudao.datasource.channel.api_v2.entities.TimeTableInfo
import com.allalix.hfs.fudao.datasource.di.DataSourceKodeinHolder
import com.allalix.hfs.fudao.datasource.repositories.LessonDataSource
import com.allalix.hfs.fudao.datasource.repositories.TeacherDataSource
import io.reactivex.schedulers.Schedulers
import java.util.Calendar
import java.util.Date
import org.kodein.di.direct
import org.kodein.di.generic.instance

/**
 * The go-to-class page: this week's lessons by day, whether the student can book (it has teachers),
 * homework to do, the adviser, and the leave request (its rules first, then the leave itself).
 */
class GoToCoursePresenter(
        override val view: GoToCourseConstract.View,
        private val lessonDataSource: LessonDataSource = DataSourceKodeinHolder.module.direct.instance(),
        private val teacherDataSource: TeacherDataSource = DataSourceKodeinHolder.module.direct.instance(),
        private val formalLessonService: FormalLessonService = DataSourceKodeinHolder.module.direct.instance(),
        private val userCenterService: UserCenterService = DataSourceKodeinHolder.module.direct.instance(),
        private val homeworkService: HomeworkService = DataSourceKodeinHolder.module.direct.instance()
) : GoToCourseConstract.Presenter {

    override fun start() {
        view.showRefresh()
        // the week the page shows: Monday to Sunday around today (WeekView's days)
        val week = currentYearMonthDay().toDate().let { Calendar.getInstance().apply { time = it } }
        // DAY_OF_WEEK runs from Sunday=1 to Saturday=7, so (d+5)%7 is the number of days since
        // Monday: Monday (2) gives 0, Saturday (7) gives 5 and Sunday (1) gives 6. Subtracting it
        // moves the calendar back to that week's Monday.
        week.add(Calendar.DATE, -((week.get(Calendar.DAY_OF_WEEK) + 5) % 7))
        // The end is one millisecond before the next Monday at the same time of day, so the range
        // covers exactly seven days.
        val end = Date(week.timeInMillis + 7 * 86_400_000L - 1)
        lessonDataSource.getCalenderLessonsV2(week.time, end)
                .subscribeOn(Schedulers.io())
                .uiSubscribeBy(onFinally = { view.finishRefresh() }, onFail = { view.toast(it.msg) }) {
                    // True when any day of the week holds at least one lesson; a map whose lists
                    // are all empty gives false.
                    view.onAppointment(it.values.any { lessons -> lessons.isNotEmpty() })
                    // The view is handed its own HashMap copy of the day-to-lessons map.
                    view.addWeeklyLessons(HashMap(it))
                }
        // A thrown error is ignored, and the status is then never set. Otherwise the status is
        // true only for a successful reply with a non-empty teacher list.
        teacherDataSource.getBindTeachers(OrderPresenter.BOUND_TEACHERS).normalUiSubscribeBy(onError = {}) {
            view.setAppointmentStatus(it.success && !it.data.isNullOrEmpty())
        }
        // Only the reply's total is used: any homework makes onHomeWork true, and both an error
        // and a failed reply report false.
        homeworkService.getHomeworkList(null, 0, 1)
                .subscribeOn(Schedulers.io())
                .uiSubscribeBy(onError = { view.onHomeWork(false) }, onFail = { view.onHomeWork(false) }) {
                    view.onHomeWork(it.total > 0)
                }
    }

    override fun loadLessonsOn(day: YearMonthDay) {
        // Reads the lessons the view already holds for that day, with no request; a day with
        // nothing held counts as empty.
        val lessons: List<TimeTableInfo> = view.getLessonsAt(day).orEmpty()
        if (lessons.isEmpty()) view.showEmptyView() else view.showLessons(lessons)
    }

    override fun loadFollowInfo() {
        userCenterService.followerInfo
                .subscribeOn(Schedulers.io())
                .uiSubscribeBy(onError = {}) { view.onGetFollowInfo(it) }
    }

    /** Asks the leave rules of the lesson; the page decides from them (showCancelInfoDialog). */
    override fun deleteLesson(lessonId: String) {
        // The progress shown here is dismissed in onFinally, whatever the outcome.
        view.showProgress()
        lessonDataSource.getCancelInfo(lessonId)
                .subscribeOn(Schedulers.io())
                .uiSubscribeBy(onFinally = { view.dismissProgress() }, onFail = { view.toast(it.msg) }) {
                    view.showCancelInfoDialog(it)
                }
    }

    /** The leave itself: the booking of [lessonId] (the teacher) under [classId] (its key) is dropped. */
    override fun appointLesson(lessonId: String, classId: String) {
        view.showProgress()
        // An error shows a fixed leave-failed toast and a failed reply shows the server's msg;
        // both call deleteLessonFail. Only a successful reply reaches onDeleteLessonSuccess.
        formalLessonService.deleteAppointment(lessonId, classId)
                .subscribeOn(Schedulers.io())
                .uiSubscribeBy(onFinally = { view.dismissProgress() }, onError = {
                    view.toast("请假失败")
                    view.deleteLessonFail()
                }, onFail = {
                    view.toast(it.msg)
                    view.deleteLessonFail()
                }, onComplete = {}) {
                    view.onDeleteLessonSuccess()
                }
    }
}
