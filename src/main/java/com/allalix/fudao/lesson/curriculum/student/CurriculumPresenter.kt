/*
 * Drives the timetable through CurriculumContract.View. It fetches a month's lessons on an io
 * thread, hands them to the view's per-month cache, and shows the selected day from that cache.
 * The view owns the cache; the presenter only asks whether a month is loaded and remembers the
 * selected day. As a result, a day picked before its month arrives is shown once the load
 * succeeds. Leave info, leave requests and follower info follow the same pattern, with progress or
 * refresh shown around each call.
 */
package com.allalix.fudao.lesson.curriculum.student

import com.allalix.calendar.YearMonth
import com.allalix.calendar.YearMonthDay
import com.allalix.calendar.firstDayOf
import com.allalix.calendar.lastDayOf
import com.allalix.calendar.toCalendar
import com.allalix.calendar.toYearMonth
import io.reactivex.schedulers.Schedulers
import com.allalix.hfs.fudao.datasource.channel.api_v1.FormalLessonService
import com.allalix.hfs.fudao.datasource.channel.api_v1.UserCenterService
import com.allalix.hfs.fudao.datasource.di.DataSourceKodeinHolder
import com.allalix.hfs.fudao.datasource.repositories.LessonDataSource
import com.allalix.yxsp.YxSP
import java.util.Calendar
import org.kodein.di.direct
import org.kodein.di.generic.instance

class CurriculumPresenter(
        override val view: CurriculumContract.View,
        private val lessonDataSource: LessonDataSource = DataSourceKodeinHolder.module.direct.instance(),
        private val formalLessonService: FormalLessonService = DataSourceKodeinHolder.module.direct.instance(),
        private val userCenterService: UserCenterService = DataSourceKodeinHolder.module.direct.instance()
) : CurriculumContract.Presenter {

    /**
     * The last day passed to selectDay, kept across loads; it is null until the first selection.
     */
    private var selectedDay: YearMonthDay? = null

    override fun loadLessonsOfMonth(yearMonth: YearMonth, refresh: Boolean, pulled: Boolean) {
        // Without refresh, a cached month is not fetched again; the selected day is redrawn only
        // when it lies in that month.
        if (!refresh && view.hasLessonsOfMonth(yearMonth)) {
            selectedDay?.takeIf { it.toYearMonth() == yearMonth }?.let { selectDay(it) }
            return
        }
        if (pulled) view.showRefresh()
        val start = yearMonth.firstDayOf().toCalendar()
        // Moves one day past the last day's calendar time and then back 1 ms, so the range ends
        // just before the same time on the next month's first day.
        val end = yearMonth.lastDayOf().toCalendar().apply { add(Calendar.DATE, 1); add(Calendar.MILLISECOND, -1) }
        lessonDataSource.getCalenderLessonsV2(start.time, end.time)
                .subscribeOn(Schedulers.io())
                .uiSubscribeBy(onFinally = { if (pulled) view.finishRefresh() }, onFail = { view.toast(it.msg) }) {
                    view.addLessonsOfMonth(yearMonth, it)
                    // Re-selects the remembered day once the month lands; selectDay then finds the
                    // month loaded and does not fetch again.
                    selectedDay?.takeIf { day -> day.toYearMonth() == yearMonth }?.let { day -> selectDay(day) }
                }
    }

    override fun selectDay(day: YearMonthDay) {
        // Stored before any fetch, so the load callback can show this day when the month arrives.
        selectedDay = day
        if (!view.hasLessonsOfMonth(day.toYearMonth())) {
            // Fetches with refresh true and returns; nothing is shown until the load succeeds and
            // calls back here.
            loadLessonsOfMonth(day.toYearMonth(), true)
            return
        }
        // A null list (no entry for the day) and an empty list both take the empty branch.
        val lessons = view.getLessonsAt(day).orEmpty()
        if (lessons.isEmpty()) {
            view.showEmptyLesson(day)
            view.showEmptyView()
        } else {
            view.showLessons(day, lessons)
        }
    }

    override fun refreshStatus() {
        userCenterService.followerInfo
                .subscribeOn(Schedulers.io())
                .uiSubscribeBy(onError = {}) { view.showFollowInfo(it) }
    }

    override fun onViewResumed() {
        val sp = DataSourceKodeinHolder.module.direct.instance<YxSP>()
        // The guide shows while the helper allows it and the stored flag is true; an unset flag
        // reads as true.
        if (view.guideHelper.isGuideEnabled() && sp.getBoolean(KEY_GUIDE, true)) {
            view.showCancelClassGuide()
        }
    }

    override fun fetchCancelInfo(timetableId: String) {
        view.showProgress()
        lessonDataSource.getCancelInfo(timetableId)
                .subscribeOn(Schedulers.io())
                .uiSubscribeBy(onFinally = { view.dismissProgress() }, onFail = { view.toast(it.msg) }) {
                    view.showCancelInfoDialog(it)
                }
    }

    override fun deleteLesson(teacherId: String, key: String) {
        view.showProgress()
        // Both failure callbacks end in deleteLessonFail: onError toasts a fixed text, and onFail
        // toasts the message it is given.
        formalLessonService.deleteAppointment(teacherId, key)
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

    companion object {
        /** Set to false once the user dismissed the leave guide (CurriculumGuideHelper). */
        const val KEY_GUIDE = "KEY_CURRICULUM_GUIDE_CANCEL_CLASS"
    }
}
