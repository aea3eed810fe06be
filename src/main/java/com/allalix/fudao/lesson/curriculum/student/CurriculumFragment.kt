/*
 * Shows a student's lesson schedule as a month calendar over a list of the selected day's lessons,
 * and runs the leave-request flow for a single lesson. Calendar month and day changes go to the
 * presenter, which sends data back through addLessonsOfMonth, showLessons and showEmptyLesson; the
 * per-month cache marks lesson counts on the calendar. Leave requests are two steps: the adapter's
 * cancel callback fetches CancelInfo, showCancelInfoDialog sorts the lesson into a time band and
 * shows a dialog, and that dialog's confirm button fetches again, so a second pass in the same
 * band deletes the lesson. Between onResume and onPause a main-thread task refreshes button state
 * and download events update progress rows.
 */
package com.allalix.fudao.lesson.curriculum.student

import android.annotation.SuppressLint
import android.graphics.Rect
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.support.design.widget.AppBarLayout
import android.support.v4.app.DialogFragment
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.allalix.base.RefreshDelegate
import com.allalix.base.YxBaseActivity
import com.allalix.calendar.YearMonth
import com.allalix.calendar.YearMonthDay
import com.allalix.calendar.toYearMonth
import com.allalix.fudao.api.lesson.ChatNavigator
import com.allalix.fudao.api.lesson.LessonApi
import com.allalix.fudao.common.bosslog.BossLogCollector
import com.allalix.fudao.common.check.ThrottleGuard
import com.allalix.fudao.log.EventCollector
import com.allalix.fudao.download.DownloadEvent
import com.allalix.fudao.lesson.R
import com.allalix.fudao.lesson.curriculum.CurriculumAction
import com.allalix.fudao.lesson.detail.adapter.NewDownloadHelper
import com.allalix.fudao.web.WebIntentFactory
import com.allalix.hfs.fudao.mvp.BaseFragment
import com.allalix.fudaobase.mvp.SwipeRefreshDelegate
import com.allalix.fudaoutil.extensions.view2.dp
import com.allalix.fudaoutil.util.CommonUtils
import com.allalix.fudaoutil.util.bind
import com.allalix.hfs.fudao.datasource.AppConfig
import com.allalix.hfs.fudao.datasource.DataSource
import com.allalix.hfs.fudao.datasource.DeviceType
import com.allalix.hfs.fudao.datasource.EventBus
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.CancelInfo
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.FollowInfo
import com.allalix.hfs.fudao.datasource.channel.api_v2.entities.TimeTableInfo
import com.allalix.hfs.fudao.datasource.channel.cache.GlobleConfigCache
import com.allalix.hfs.fudao.datasource.channel.cache.UserInfoCache
import com.allalix.hfs.fudao.datasource.di.DataSourceKodeinHolder
import com.allalix.yxdnaui.showDialogView1aFromFragment
import com.allalix.yxdnaui.showDialogView1bFromFragment
import kotlinx.android.synthetic.main.fd_lesson_fragment_home_curriculum.*
import org.jetbrains.anko.dip
import org.kodein.di.direct
import org.kodein.di.generic.instance
import kotlin.math.abs

class CurriculumFragment : BaseFragment(), CurriculumContract.View, CurriculumAction {

    @Autowired
    lateinit var chatNavigator: ChatNavigator
    override lateinit var presenter: CurriculumContract.Presenter
    override lateinit var refreshDelegate: RefreshDelegate
    override var guideHelper: CurriculumGuideHelper = CurriculumGuideHelper()
    private val handler = Handler(Looper.getMainLooper())
    var isPhone: Boolean = true
    /**
     * Cache of loaded months, each mapping a day to its lessons; hasLessonsOfMonth and
     * getLessonsAt read it, and onDestroyView clears it.
     */
    private val dailyLessons = HashMap<YearMonth, Map<YearMonthDay, List<TimeTableInfo>>>()
    private val dataSource: DataSource = DataSourceKodeinHolder.module.direct.instance()
    private val globalConfigCache: GlobleConfigCache = DataSourceKodeinHolder.module.direct.instance()
    private var followInfo: FollowInfo? = null
    private val userInfoCache: UserInfoCache = DataSourceKodeinHolder.module.direct.instance()
    /**
     * Last CancelInfo accepted by showCancelInfoDialog; the dialogs read its thresholds and leave
     * count to build their text.
     */
    private var mCancelInfo: CancelInfo = CancelInfo()
    /**
     * Lesson whose leave button was last tapped; it stays an empty TimeTableInfo until the adapter
     * callback sets it, and the delete calls use its teacherId and key.
     */
    private var selectedLesson: TimeTableInfo = TimeTableInfo()
    private val refreshTask = RefreshTask()
    /**
     * Time band for which a leave dialog was last shown. A later pass through showCancelInfoDialog
     * deletes the lesson only if this tag still matches the band. Cancelling a dialog, a failed
     * delete and a successful delete set it back to KEY_DEFAULT.
     */
    private var interval_tag: String = KEY_DEFAULT
    /**
     * Shown when a confirmation lands in a different band from the dialog the user confirmed,
     * because the penalty for leaving has changed in the meantime.
     */
    private val staleStayToast = "当前页面停留时间过久，取消课程处罚有变化哦～"

    /**
     * True only between onResume and onPause; download progress events are dropped while it is
     * false.
     */
    var needRefresh = false

    // Refreshes the button state of the selected day's lessons every 30 seconds while no guide is showing
    private inner class RefreshTask : Runnable {
        override fun run() {
            if (!guideHelper.guideShowing) {
                // Only the selected day's rows are redrawn, and the "button_stat" payload lets the
                // adapter update just the buttons instead of rebinding whole rows.
                dailyLessons[currentYearMonth]?.get(selectedDay)?.apply {
                    when (dataSource.deviceType) {
                        DeviceType.ANDROID_HFS_P_PHONE, DeviceType.ANDROID_HFS_P_ROBOT -> {
                        }
                        else -> curriculumAdapter.notifyItemRangeChanged(0, size, "button_stat")
                    }
                }
                // The task reposts itself only while no guide is showing, so once a guide appears
                // the refresh stops until onResume posts the task again.
                handler.postDelayed(this@CurriculumFragment.refreshTask, 30 * 1000L)
            }
        }

    }


    /**
     * Gives the guide rows to point at: if the list is empty it is filled with mock timetables,
     * otherwise real rows exist and fakeDataPending is cleared.
     */
    private fun updateGuideData() {
        if (curriculumAdapter.data.isNullOrEmpty()) {
            curriculumAdapter.setNewData(guideHelper.createMockTimeTables())
        } else {
            guideHelper.fakeDataPending = false
        }
    }

    private lateinit var curriculumAdapter: BaseQuickAdapter<TimeTableInfo, BaseViewHolder>
    /**
     * Handles child-view clicks on a row and ignores positions the adapter has no item for.
     * Entering a class is throttled so that repeated taps open the timetable only once.
     */
    private fun onLessonClick(view: View, position: Int) {
        val item = curriculumAdapter.getItem(position) ?: return
        val teacherId = item.teacherUsername
        val teacherName = item.teacherFamilyName + "老师"
        when (view.id) {
            R.id.btnEnter -> ThrottleGuard.throttle {
                BossLogCollector.logEvent("wdkb_sklb_qsk_click")
                ARouter.getInstance().navigation(LessonApi::class.java).openTimeTable(item, activity as YxBaseActivity)
                if (dataSource.deviceType == DeviceType.ANDROID_HFS_P_PHONE) {
                    EventCollector.track("fd_xskb_Qpt")
                }
            }
            R.id.tvChat -> {
                chatNavigator.showChatScreen(teacherId, teacherName)
            }
            R.id.ivExpand -> {
                // Rebinds every row so that the adapter can redraw the row that was expanded or
                // collapsed.
                curriculumAdapter.notifyDataSetChanged()
            }
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        presenter = CurriculumPresenter(this)

        // Pull-to-refresh reloads both the status and the current month; the extra true arguments
        // are passed only here and after a successful delete, not on a month swipe.
        refreshLayout.setOnRefreshListener {
            presenter.refreshStatus()
            presenter.loadLessonsOfMonth(currentYearMonth, true, true)
        }

        refreshDelegate = SwipeRefreshDelegate(refreshLayout)

        // Must be set before any month or day callback fires, because currentYearMonth is lateinit
        // and RefreshTask and the refresh listener read it.
        currentYearMonth = calendarView.getCurrentYearMonth()

        calendarView.onMonthChanged = {

            currentYearMonth = it

            presenter.loadLessonsOfMonth(it, true)
        }

        calendarView.onSelectedDayChanged = {

            presenter.selectDay(it)

            selectedDay = it
        }
        // Pull-to-refresh is allowed only while the app bar is fully expanded (offset 0). The
        // absolute offset is also kept for the calendar page listener and for the empty-view
        // margin.
        appBarLayout.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener {
            _, verticalOffset ->
            appBarOffset = abs(verticalOffset)
            refreshDelegate.enableRefresh(verticalOffset == 0)
        })

        // Refresh is re-enabled only when the app bar is expanded and the calendar reports page
        // state 0, so a swipe between months does not start a refresh.
        calendarView.onPageStateChangeListener = {
            refreshDelegate.enableRefresh(appBarOffset == 0 && it == 0)
        }

        calendarView.onClickNextListener = {
        }

        calendarView.onClickPrevListener = { }

        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
        recyclerView.addItemDecoration(BottomSpaceDecoration(recyclerView))

        val deviceType = dataSource.deviceType

        // The phone and robot device types get Hfs4pCurriculumAdapter without a cancel callback;
        // every other type gets CurriculumAdapter, which later casts such as in showFollowInfo
        // depend on.
        curriculumAdapter = when (deviceType) {
            DeviceType.ANDROID_HFS_P_PHONE, DeviceType.ANDROID_HFS_P_ROBOT -> Hfs4pCurriculumAdapter()
            else -> CurriculumAdapter(this, compositeDisposable()) {
                selectedLesson = it
                // A lesson that has already started gets a toast and no request. Otherwise the
                // flow continues in showCancelInfoDialog, which uses the selectedLesson set above.
                if (it.startTime - System.currentTimeMillis() < 0) {
                    toast("已经上过的课程不用请假啦~")
                } else {
                    presenter.fetchCancelInfo(it.id)
                }
            }
        }
        curriculumAdapter.bindToRecyclerView(recyclerView)
        curriculumAdapter.onItemChildClickListener = BaseQuickAdapter.OnItemChildClickListener { _, view, position ->
            onLessonClick(view, position)
        }

        // Inflated once here and kept so that showEmptyView can attach it later without inflating
        // again.
        val emptyView = LayoutInflater.from(requireContext()).inflate(R.layout.et_curriculum_empty_layout, null)
        this.emptyLessonTv = emptyView.findViewById(R.id.emptyLessonTv)
        this.emptyView = emptyView


        // Repaints markers for any months already in the cache; the map is cleared in
        // onDestroyView, so only data added since then is replayed.
        dailyLessons.forEach {
            markCalendarCounts(it.key, it.value)
        }
        // Starts on the time passed in the arguments, or on now when there are no arguments or no
        // such key.
        changeDate(arguments?.getLong(EXTRA_LESSON_TIME, System.currentTimeMillis())
                ?: System.currentTimeMillis())
        // The subscription is bound to this fragment's lifecycle. Updates are posted to the
        // RecyclerView so they run on the UI thread, and the "progress" payload limits the rebind
        // to the progress view of the row that NewDownloadHelper maps to the lesson id.
        EventBus.observe(DownloadEvent::class.java).subscribe {
            if (needRefresh) {
                recyclerView.post {
                    NewDownloadHelper.also { helper ->
                        helper.updateProgress(it.lessonId, it.progress)
                        curriculumAdapter.notifyItemChanged(
                                helper.indexOf(it.lessonId),
                                "progress"
                        )
                    }

                }

            }
        }.bind(this)
        ruleTv.setOnClickListener {
            ThrottleGuard.throttle { openCourseRule() }
        }
    }
    private var selectedDay: YearMonthDay? = null

    private lateinit var emptyLessonTv: TextView
    private lateinit var emptyView: View
    private var appBarOffset: Int = 0

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fd_lesson_fragment_home_curriculum, container, false)
    }

    override fun changeDate(localDate: Long) {
        // Posted so that the date is applied after the calendar view is laid out; the safe calls
        // skip the work once the view is gone.
        calendarView?.post {

            calendarView?.setCurrentDate(localDate)

        }
    }

    override fun deleteLessonFail() {
        interval_tag = KEY_DEFAULT
    }

    /**
     * Centres the empty text vertically in the space below the visible part of the app bar.
     * Example: screen 1920px, empty view 210px, scroll range 600px, offset 0 gives bottomDiff 1920
     * - 210 - 600 = 1110 and a top margin of 555px. The more the bar is collapsed, the larger the
     * margin.
     */
    private fun updateEmptyViewMargin() {

        val emptyViewHeight = requireActivity().dip(70)

        val bottomDiff = CommonUtils.getScreenHeight(requireContext()) - emptyViewHeight - (appBarLayout.totalScrollRange - appBarOffset)
        val margin = bottomDiff / 2

        (emptyLessonTv.layoutParams as ViewGroup.MarginLayoutParams).apply {
            setMargins(0, margin, 0, 0)
            emptyLessonTv.layoutParams = this
        }
    }

    /**
     * Reloads the current month so that the deleted lesson disappears from both the list and the
     * calendar counts.
     */
    override fun onDeleteLessonSuccess() {
        showVacateSuccessDialog()

        presenter.loadLessonsOfMonth(currentYearMonth, true, true)
        BossLogCollector.logEvent("kcb_qjxxqr_qr_click")
    }

    override fun showRefresh() {
        super.showRefresh()
    }

    override fun finishRefresh() {
        super.finishRefresh()
    }

    override fun enableRefresh(enabled: Boolean) {
        super.enableRefresh(enabled)
    }

    private fun showFreeCancelDialog() {
        showDialogView1bFromFragment(this) {

            setDialogTitle("请假提示")

            // followInfo is set only by showFollowInfo; before that, the phone part of the text is
            // built from a null value.
            setContent("试听课请假，请联系您的学习顾问" + followInfo?.phone)
        }.show()
    }

    /**
     * Clearing the month cache means a recreated view reloads its months from the presenter
     * instead of reusing stale lessons.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        dailyLessons.clear()
        NewDownloadHelper.clear()
    }

    override fun showFollowInfo(it: FollowInfo) {
        this.followInfo = it
        when (dataSource.deviceType) {
            DeviceType.ANDROID_HFS_P_PHONE, DeviceType.ANDROID_HFS_P_ROBOT -> {
            }
            else -> (curriculumAdapter as CurriculumAdapter).followInfo = it
        }
    }

    override fun onPause() {
        super.onPause()
        // Drops every pending post, including RefreshTask, so nothing runs while the fragment is
        // paused.
        handler.removeCallbacksAndMessages(null)
        needRefresh = false
    }

    override fun onResume() {
        super.onResume()
        // Removes any earlier post before starting RefreshTask, so resuming twice never leaves two
        // copies of the task running.
        handler.removeCallbacksAndMessages(null)
        handler.post(refreshTask)
        presenter.refreshStatus()
        presenter.onViewResumed()
        needRefresh = true
    }

    /**
     * Shows the cancel-class guide at most once. While a guide is up, a repeat call taps the first
     * item instead. On phones the guide shows at once over mock data if needed; otherwise it waits
     * until the app bar has collapsed.
     */
    override fun showCancelClassGuide() {
        if (guideHelper.guideCancelled) {
            return
        }

        if (guideHelper.guideShowing) {
            guideHelper.simulateTouchOnFirstItem(recyclerView, Rect())
            return
        }

        if (isPhone) {
            updateGuideData()

            val decorView = requireActivity().window.decorView as ViewGroup

            guideHelper.showGuide(decorView, recyclerView) {
                showEmptyView()
            }
        } else {
            // Marked cancelled right away so that later calls return early, even though the pad
            // guide itself appears only later.
            guideHelper.guideCancelled = true
            calendarView.post {
                appBarLayout
                        ?.addOnOffsetChangedListener(object : AppBarLayout.OnOffsetChangedListener {
                            override fun onOffsetChanged(layout: AppBarLayout?, verticalOffset: Int) {
                                if (calendarView == null) return
                                // Fires only when the app bar has scrolled up by exactly the
                                // calendar's height. The guide is shown only if there are real
                                // rows, and the listener removes itself so that it runs once.
                                if (verticalOffset == -calendarView.height) {
                                    if (curriculumAdapter.data.isNullOrEmpty()) return
                                    val decorView = requireActivity().window.decorView as ViewGroup

                                    guideHelper.showPadGuide(decorView, recyclerView) {
                                        showEmptyView()
                                    }
                                    appBarLayout.removeOnOffsetChangedListener(this)
                                }
                            }
                        })
            }
        }
    }

    override fun gotoToday() {
        calendarView.selectToday()
    }

    /**
     * Entry point for each CancelInfo fetch. A login by the student, the teacher or both blocks
     * the leave. Otherwise the time to the lesson picks a band: at most s2 minutes is refused, s2
     * to s1 and s1 to s0 carry penalties, and beyond s0 a plain confirm is shown. Example with
     * s2=60, s1=240, s0=1440: a lesson 3 hours away (180 min) falls in the s2 to s1 band.
     */
    override fun showCancelInfoDialog(cancelInfo: CancelInfo) {
        when (cancelInfo.loginAct) {
            "all_login" -> {
                toast("师生都已经进入过课堂，不能请假啦")
                return
            }
            "s-login" -> {
                toast("你已经进入过课堂，不能请假啦")
                return
            }
            "t-login" -> {
                toast("教师已经进入过课堂，不能请假啦")
                return
            }
        }
        // Stored before the time checks so that the dialogs below read the thresholds from this
        // same response.
        this.mCancelInfo = cancelInfo
        val timeInterval = (selectedLesson.startTime - System.currentTimeMillis())
        if (timeInterval < 0) {
            toast("已经上过的课程不用请假啦~")
            return
        }

        // s0, s1 and s2 are thresholds in minutes before the lesson starts
        if (0 <= timeInterval && this.mCancelInfo.s2 * 60 * 1000 >= timeInterval) {
            toast("距离课程开始时间很近了,不能请假啦")
        } else if (this.mCancelInfo.s2 * 60 * 1000 <= timeInterval && this.mCancelInfo.s1 * 60 * 1000 >= timeInterval) {
            // The tag already matches only when this call comes from that band's confirm button,
            // so the lesson is deleted. On a first tap, or if time has moved the lesson into
            // another band, the matching dialog is shown instead, with the stale-stay toast when
            // some earlier dialog was open.
            if (interval_tag == KEY_S1TOS2) {
                presenter.deleteLesson(selectedLesson.teacherId, selectedLesson.key)
            } else {
                if (interval_tag != KEY_DEFAULT) {
                    toast(staleStayToast)
                }
                interval_tag = KEY_S1TOS2
                showS1ToS2Dialog()
            }
        } else if (this.mCancelInfo.s1 * 60 * 1000 <= timeInterval && this.mCancelInfo.s0 * 60 * 1000 >= timeInterval) {
            if (interval_tag == KEY_S0TOS1) {
                presenter.deleteLesson(selectedLesson.teacherId, selectedLesson.key)
            } else {
                if (interval_tag != KEY_DEFAULT) {
                    toast(staleStayToast)
                }
                interval_tag = KEY_S0TOS1
                // With leave chances left the dialog shows the count; with none it warns that
                // class hours will be deducted.
                if (cancelInfo.leaveCount > 0) {
                    showS0ToS1HasChanceDialog()
                } else {
                    showS0ToS1NoChanceDialog()
                }
            }
        } else if (timeInterval > this.mCancelInfo.s0 * 60 * 1000) {
            if (interval_tag == KEY_S0) {
                presenter.deleteLesson(selectedLesson.teacherId, selectedLesson.key)
            } else {
                if (interval_tag != KEY_DEFAULT) {
                    toast(staleStayToast)
                }
                interval_tag = KEY_S0
                showS0Dialog()
            }
        }
    }

    /**
     * Confirm does not delete directly: it fetches CancelInfo again, and showCancelInfoDialog
     * deletes only if the lesson is still in the same band.
     */
    private fun showS0Dialog() {
        showDialogView1aFromFragment(this) {
            setCancelable(false)
            setDialogTitle("请假提示")
            setContent("确定要请假吗？")
            setNegativeButton("我再想想") {
                interval_tag = KEY_DEFAULT
            }
            setPositiveButton("必须请假") {
                presenter.fetchCancelInfo(selectedLesson.id)
            }
        }.show()
    }

    private fun showS0ToS1HasChanceDialog() {
        showDialogView1aFromFragment(this) {
            setCancelable(false)
            setDialogTitle("请假提示")
            // s0 is in minutes, so s0 / 60 uses whole-number division for the hours shown; 1440
            // gives 24.
            val leaveCount = "${mCancelInfo.leaveCount}次"
            val message = SpannableStringBuilder()
                    .append("你还有")
                    .append(SpannableString(leaveCount).apply { setSpan(ForegroundColorSpan(ContextCompat.getColor(requireContext(), R.color.emphasis)), 0, leaveCount.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE) })
                    .append("${mCancelInfo.s0 / 60}小时内的课程请假机会，次数用完后再请假会扣除课程课时哦~")
            val customView = LayoutInflater.from(context).inflate(R.layout.fd_lesson_layout_dialog_view1b_custom_view, null, false)
            val msgTv = customView.findViewById<TextView>(R.id.contentTv)
            msgTv.text = message
            setContentView(customView)
            setNegativeButton("我再想想") {
                interval_tag = KEY_DEFAULT
            }
            setPositiveButton("必须请假") {
                presenter.fetchCancelInfo(selectedLesson.id)
            }
        }.show()
    }

    private fun showS0ToS1NoChanceDialog() {
        showDialogView1aFromFragment(this) {
            setCancelable(false)
            setDialogTitle("请假提示")
            setContent("你的请假次数已经用完啦，现在请假会扣除课程的课时哦~")
            setNegativeButton("我再想想") {
                interval_tag = KEY_DEFAULT
            }
            setPositiveButton("必须请假") {
                presenter.fetchCancelInfo(selectedLesson.id)
            }
        }.show()
    }

    private fun showS1ToS2Dialog() {
        showDialogView1aFromFragment(this) {

            setCancelable(false)

            setDialogTitle("请假提示")

            // Hours are whole-number division of s1 minutes, so 90 minutes is shown as 1 hour.
            val s1Hour = "${mCancelInfo.s1 / 60}小时"

            val message = SpannableStringBuilder()
                    .append("距离课程开始不足")
                    .append(SpannableString(s1Hour).apply { setSpan(ForegroundColorSpan(ContextCompat.getColor(requireContext(), R.color.emphasis)), 0, s1Hour.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE) })
                    .append("啦，现在请假会扣除课程课时哦~")

            val customView = LayoutInflater.from(context).inflate(R.layout.fd_lesson_layout_dialog_view1b_custom_view, null, false)

            val msgTv = customView.findViewById<TextView>(R.id.contentTv)

            msgTv.text = message

            setContentView(customView)

            setNegativeButton("我再想想") {
                interval_tag = KEY_DEFAULT
            }

            setPositiveButton("必须请假") {
                presenter.fetchCancelInfo(selectedLesson.id)
            }
        }.show()
    }

    /**
     * Lets the presenter skip a reload for months already cached.
     */
    override fun hasLessonsOfMonth(yearMonth: YearMonth): Boolean {
        return dailyLessons.containsKey(yearMonth)
    }

    /**
     * Caching a month also makes it the current month and repaints its calendar markers.
     */
    override fun addLessonsOfMonth(yearMonth: YearMonth, dailyLessons: Map<YearMonthDay, List<TimeTableInfo>>) {
        this.dailyLessons[yearMonth] = dailyLessons
        currentYearMonth = yearMonth
        markCalendarCounts(yearMonth, dailyLessons)
    }

    @SuppressLint("SetTextI18n")
    override fun showEmptyLesson(date: YearMonthDay) {
        tvSelectDay?.text = "${date.month}月${date.date}日  共0节课"
    }

    /**
     * Returns null when the month is not cached, and also when the month is cached but has no
     * entry for that day.
     */
    override fun getLessonsAt(yearMonthDay: YearMonthDay): List<TimeTableInfo>? {
        val timeTables = dailyLessons[yearMonthDay.toYearMonth()] ?: return null
        return timeTables[yearMonthDay]
    }

    /**
     * A day with an empty list gets an empty marker string; any other day is marked with its
     * lesson count, such as "3节" for three lessons. The LinkedHashMap keeps the days in the order
     * of the source map.
     */
    private fun markCalendarCounts(yearMonth: YearMonth, dailyLessons: Map<YearMonthDay, List<TimeTableInfo>>) {
        val markers = LinkedHashMap<YearMonthDay, String>()

        dailyLessons.forEach {
            markers[it.key] = if (it.value.isEmpty()) "" else "${it.value.size}节"
        }

        calendarView.setMonthInfos(yearMonth, markers)
    }

    @SuppressLint("SetTextI18n")
    override fun showLessons(date: YearMonthDay, lessons: List<TimeTableInfo>) {
        tvSelectDay?.text = "${date.month}月${date.date}日  共${lessons.size}节课"
        curriculumAdapter.setNewData(lessons)

    }

    override fun showEmptyView() {
        // Skipped when the view or the context is already gone, since the margin calculation needs
        // both.
        if (view != null && context != null) {
            curriculumAdapter.setEmptyView(emptyView)
            updateEmptyViewMargin()
            // Empty data makes the adapter show the empty view that was just attached.
            curriculumAdapter.setNewData(emptyList())
        }
    }

    private fun openCourseRule() {
        // Phones open the rules web page, with a teacher or student query chosen by the VIP flag.
        // Other devices open a routed dialog, which is shown only when the routed object is a
        // DialogFragment.
        if (dataSource.isPhone()) {
            startActivity(WebIntentFactory.createWebIntent(requireContext(), AppConfig.baseUrl, "课程规则", "/courseArranging.html" + if (userInfoCache.isVip()) "?teacher=1" else "?student=1"))
        } else {
            ARouter.getInstance().build("/fd_user/classRuleDialogFragment").navigation().run { (this as? DialogFragment)?.let { it.show(childFragmentManager, "ClassRuleDialogFragment") } }
        }
    }

    private fun showVacateSuccessDialog() {

        showDialogView1bFromFragment(this) {
            val customView = LayoutInflater.from(context).inflate(R.layout.fd_lesson_layout_dialog_view1b_custom_view2, null, false)
            setContentView(customView)
        }.show()
        // Resets the band tag so that the next leave request starts with a fresh dialog.
        interval_tag = KEY_DEFAULT
    }

    private lateinit var currentYearMonth: YearMonth

    /**
     * Adds 15dp of space below every row, the last row included, measured with the RecyclerView's
     * own display density.
     */
    private class BottomSpaceDecoration(private val view: RecyclerView) : RecyclerView.ItemDecoration() {

        override fun getItemOffsets(outRect: Rect, position: Int, parent: RecyclerView) {
            super.getItemOffsets(outRect, position, parent)
            outRect.bottom = view.dp(15).toInt()
        }
    }

    /**
     * A simple notice dialog with one acknowledge button and no action tied to it.
     */
    private fun showShieldDialog() {
        showDialogView1bFromFragment(this) {
            setDialogTitle("公告")
            setContent(resources.getString(R.string.shield_notice))
            setPositiveButton("我知道了")
        }.show()
    }

    /**
     * Tag values stored in interval_tag, one per cancellation band plus the reset state, and the
     * argument key for the starting lesson time.
     */
    companion object {
        private const val KEY_S0 = "s0"
        private const val KEY_S0TOS1 = "s0tos1"
        private const val KEY_S1TOS2 = "s1tos2"
        private const val KEY_DEFAULT = "default"
        private const val EXTRA_LESSON_TIME = "lessonTime"
    }
}
