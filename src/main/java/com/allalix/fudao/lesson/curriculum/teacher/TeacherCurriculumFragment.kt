/*
 * Shows the teacher's timetable: a calendar view drives CurriculumPresenter, which loads each
 * month into this fragment's month cache and lists the selected day's lessons. Changing month
 * always refetches, and pulling to refresh refetches the current month. Picking a day goes through
 * the presenter, which first fetches the day's month if it is not cached. Each row's connect
 * button opens the lesson through LessonApi, and it is enabled only within a time window around
 * the lesson.
 */
package com.allalix.fudao.lesson.curriculum.teacher

import android.annotation.SuppressLint
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.alibaba.android.arouter.launcher.ARouter
import com.allalix.base.RefreshDelegate
import com.allalix.base.YxBaseActivity
import com.allalix.calendar.YearMonth
import com.allalix.calendar.YearMonthDay
import com.allalix.calendar.toYearMonth
import com.allalix.fudao.api.lesson.ChatNavigator
import com.allalix.fudao.api.lesson.LessonApi
import com.allalix.fudao.common.check.ThrottleGuard
import com.allalix.fudao.lesson.LessonIds
import com.allalix.fudao.lesson.LessonLayouts
import com.allalix.fudao.lesson.R
import com.allalix.fudao.lesson.curriculum.CurriculumAction
import com.allalix.fudao.lesson.curriculum.student.CurriculumContract
import com.allalix.fudao.lesson.curriculum.student.CurriculumGuideHelper
import com.allalix.fudao.lesson.curriculum.student.CurriculumPresenter
import com.allalix.fudaoutil.extensions.format.toFormat
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.CancelInfo
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.FollowInfo
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.SubjectTypeDef
import com.allalix.hfs.fudao.datasource.channel.api_v2.entities.TimeTableInfo
import com.allalix.hfs.fudao.datasource.channel.cache.GlobleConfigCache
import com.allalix.hfs.fudao.datasource.di.DataSourceKodeinHolder
import com.allalix.hfs.fudao.mvp.BaseFragment
import com.allalix.hfs.fudao.mvp.SwipeRefreshDelegate
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import java.util.Date
import kotlinx.android.synthetic.main.fd_lesson_fragment_home_curriculum.*
import org.kodein.di.direct
import org.kodein.di.generic.instance

/**
 * The teacher's timetable: the month calendar marked with each day's lesson count, and the lessons
 * of the selected day, each entered through LessonApi.openTimeTable while its classroom is open.
 */
class TeacherCurriculumFragment : BaseFragment(), CurriculumContract.View, CurriculumAction {

    lateinit var chatNavigator: ChatNavigator
    var isPhone: Boolean = true
    override lateinit var presenter: CurriculumContract.Presenter
    override lateinit var refreshDelegate: RefreshDelegate
    override var guideHelper: CurriculumGuideHelper = CurriculumGuideHelper()
    /**
     * Month cache: a key counts as loaded even when its map is empty, and the cache is cleared
     * only in onDestroyView.
     */
    private val dailyLessons = HashMap<YearMonth, Map<YearMonthDay, List<TimeTableInfo>>>()
    /**
     * The month that pull-to-refresh reloads. It is set from the calendar at start, on every month
     * change and on every loaded month.
     */
    private lateinit var currentYearMonth: YearMonth
    private val lessonAdapter = TeacherLessonAdapter()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater.inflate(R.layout.fd_lesson_fragment_home_curriculum, container, false)

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        presenter = CurriculumPresenter(this)
        refreshDelegate = SwipeRefreshDelegate(refreshLayout)
        // refresh and pulled are both true, so the spinner is finished in the load's onFinally
        // even when the load fails.
        refreshLayout.setOnRefreshListener { presenter.loadLessonsOfMonth(currentYearMonth, true, true) }
        ruleTv.visibility = View.GONE
        currentYearMonth = calendarView.getCurrentYearMonth()
        // refresh is true, so even a cached month is fetched again on each month change.
        calendarView.onMonthChanged = {
            currentYearMonth = it
            presenter.loadLessonsOfMonth(it, true)
        }
        calendarView.onSelectedDayChanged = { presenter.selectDay(it) }
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
        lessonAdapter.bindToRecyclerView(recyclerView)
        lessonAdapter.onItemChildClickListener = BaseQuickAdapter.OnItemChildClickListener { _, view, position ->
            val item = lessonAdapter.getItem(position) ?: return@OnItemChildClickListener
            // Only the connect button acts, and its click is wrapped in ThrottleGuard.throttle.
            if (view.id == LessonIds.connectTv) ThrottleGuard.throttle {
                // The host must be a YxBaseActivity; any other host, or no host, makes the cast
                // throw.
                ARouter.getInstance().navigation(LessonApi::class.java).openTimeTable(item, activity as YxBaseActivity)
            }
        }
        // Starts on the lessonTime argument in ms, or on the current time when that argument or
        // all arguments are absent.
        changeDate(arguments?.getLong("lessonTime", System.currentTimeMillis()) ?: System.currentTimeMillis())
    }

    override fun changeDate(localDate: Long) {
        // Posted to the calendar view instead of run at once. The null checks make both the call
        // and the posted task do nothing once the view is gone.
        calendarView?.post { calendarView?.setCurrentDate(localDate) }
    }

    override fun hasLessonsOfMonth(yearMonth: YearMonth): Boolean = dailyLessons.containsKey(yearMonth)

    override fun addLessonsOfMonth(yearMonth: YearMonth, dailyLessons: Map<YearMonthDay, List<TimeTableInfo>>) {
        this.dailyLessons[yearMonth] = dailyLessons
        // Also moves currentYearMonth to this month, so a load started by selecting a day in
        // another month makes that month the one a pull refreshes.
        currentYearMonth = yearMonth
        // Day labels: an empty list gives an empty label, otherwise the count plus 节, so three
        // lessons show 3节.
        calendarView.setMonthInfos(yearMonth, LinkedHashMap(dailyLessons.mapValues { if (it.value.isEmpty()) "" else "${it.value.size}节" }))
    }

    /**
     * Null when the month is not cached or has no entry for the day; the presenter treats both
     * cases as no lessons.
     */
    override fun getLessonsAt(yearMonthDay: YearMonthDay): List<TimeTableInfo>? =
            dailyLessons[yearMonthDay.toYearMonth()]?.get(yearMonthDay)

    @SuppressLint("SetTextI18n")
    override fun showLessons(date: YearMonthDay, lessons: List<TimeTableInfo>) {
        // With month 3, date 5 and two lessons, this reads 3月5日  共2节课.
        tvSelectDay.text = "${date.month}月${date.date}日  共${lessons.size}节课"
        lessonAdapter.setNewData(lessons)
    }

    @SuppressLint("SetTextI18n")
    override fun showEmptyLesson(date: YearMonthDay) {
        tvSelectDay.text = "${date.month}月${date.date}日  共0节课"
    }

    override fun showEmptyView() {
        // Clears the list. showEmptyLesson changes only the header, which is why the presenter
        // calls both.
        lessonAdapter.setNewData(emptyList())
    }

    override fun showFollowInfo(it: FollowInfo) {
    }

    override fun showCancelInfoDialog(cancelInfo: CancelInfo) {
    }

    override fun onDeleteLessonSuccess() {
    }

    override fun deleteLessonFail() {
    }

    override fun showCancelClassGuide() {
    }

    override fun gotoToday() {
        calendarView.selectToday()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the cache makes a new view fetch every month again instead of reusing old data.
        dailyLessons.clear()
    }

    /**
     * One lesson of the day: what, when, and the button into its classroom, enabled from the
     * configured lead time before the start to the grace time after the end.
     */
    private class TeacherLessonAdapter : BaseQuickAdapter<TimeTableInfo, BaseViewHolder>(LessonLayouts.itemCurriculum) {
        override fun convert(helper: BaseViewHolder, item: TimeTableInfo) {
            val config = DataSourceKodeinHolder.module.direct.instance<GlobleConfigCache>()
            // An empty lessonName falls back to the start date as yyyy-MM-dd, followed by the
            // subject text.
            helper.setText(LessonIds.tvTitle, item.lessonName.ifEmpty {
                Date(item.startTime).toFormat("yyyy-MM-dd") + SubjectTypeDef.parseMsg(SubjectTypeDef.parser2TypeDef(item.subject))
            })
            // lessonType 2 gives 正式课, 4 gives 软测课, and any other value gives 试听课.
            helper.setText(LessonIds.lessonTypeTv, if (item.lessonType == 2) "正式课" else if (item.lessonType == 4) "软测课" else "试听课")
            helper.setText(LessonIds.lessonTimeTv, "上课时间" + Date(item.startTime).toFormat("HH:mm") + "~" + Date(item.showEndTime).toFormat("HH:mm"))
            // setGone with false hides these four parts of the shared itemCurriculum row.
            helper.setGone(LessonIds.avatarIv, false)
            helper.setGone(LessonIds.moreView, false)
            helper.setGone(LessonIds.extraActionView, false)
            helper.setGone(LessonIds.expandLayout, false)
            helper.setText(LessonIds.connectTv, "去上课")
            // Enabled from startTime minus getConfigVersion() to showEndTime plus
            // getLastSyncTime(), both ends included. For example, with startTime 1,000,000,
            // getConfigVersion() 200,000, showEndTime 3,000,000 and getLastSyncTime() 100,000, the
            // button is enabled from 800,000 to 3,100,000. The check runs only at bind time, so
            // the state holds until the row is bound again.
            helper.getView<View>(LessonIds.connectTv).isEnabled =
                    System.currentTimeMillis() in (item.startTime - config.getConfigVersion())..(item.showEndTime + config.getLastSyncTime())
            // Registers the child click that the fragment's onItemChildClickListener receives.
            helper.addOnClickListener(LessonIds.connectTv)
        }
    }
}
