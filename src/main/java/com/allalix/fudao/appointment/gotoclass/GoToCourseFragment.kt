/*
 * Runs the class-schedule screen. It fills a week navigator and a per-day lesson list, wires the
 * booking, homework, order and rules buttons, and handles taking leave from a lesson. Data comes
 * back through the GoToCourseConstract.View callbacks below: addWeeklyLessons stores lessons per
 * day and then asks for today's list, which arrives through showLessons or showEmptyView. Leave
 * starts in the list's item callback, which records selectedLesson and calls
 * presenter.deleteLesson. showCancelInfoDialog then chooses a refusal toast or a confirmation
 * dialog from the time left before the lesson. The intervalTag field carries the confirmation
 * state between these calls, and every path that ends a leave attempt sets it back to "default".
 */
package com.allalix.fudao.appointment.gotoclass

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.support.annotation.RequiresApi
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import app.log.AppLogger
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.alibaba.android.arouter.launcher.ARouter
import com.allalix.base.RefreshDelegate
import com.allalix.calendar.YearMonthDay
import com.allalix.calendar.currentYearMonthDay as today
import com.allalix.fudao.appointment.R
import com.allalix.fudao.appointment.appointmentformal.AppointmentClassActivity
import com.allalix.fudao.appointment.orderhelper.OrderSubmitFragment
import com.allalix.fudao.appointment.orderhelper.orderdialog.OrderDialogHelper
import com.allalix.fudao.common.bosslog.BossLogCollector
import com.allalix.fudao.web.WebIntentFactory
import com.allalix.hfs.fudao.mvp.BaseFragment
import com.allalix.fudaobase.mvp.SwipeRefreshDelegate
import com.allalix.fudaoutil.extensions.makeTransparentAndFullScreenDialog
import com.allalix.hfs.fudao.extensions.view.onClick
import com.allalix.fudaoutil.extensions.view2.colorRes
import com.allalix.fudaoutil.util.StatusBarHelper
import com.allalix.fudaoview.weight.span.build
import com.allalix.hfs.fudao.datasource.AppConfig
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.CancelInfo
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.FollowInfo
import com.allalix.hfs.fudao.datasource.channel.api_v2.entities.TimeTableInfo
import com.allalix.hfs.fudao.datasource.channel.cache.UserInfoCache
import com.allalix.hfs.fudao.datasource.di.DataSourceKodeinHolder
import com.allalix.yxdnaui.showDialogView1aFromFragment
import com.allalix.yxdnaui.showDialogView1bFromFragment
import com.allalix.yxsp.YxSP

import kotlinx.android.synthetic.main.appointment_fragment_go_to_course.*

import org.kodein.di.direct
import org.kodein.di.generic.instance

/**
 * 上课上这页面
 */
class GoToCourseFragment : BaseFragment(), GoToCourseConstract.View {

    /**
     * Assigned in onActivityCreated, not at construction, so code that can run earlier must check
     * isInitialized first, as onHiddenChanged does.
     */
    override lateinit var presenter: GoToCourseConstract.Presenter
    /**
     * Replaced by onGetFollowInfo and handed to the follower dialog when the booking button is
     * tapped.
     */
    private var followInfo: FollowInfo = FollowInfo()
    private var guideDialog: Dialog? = null
    /**
     * Starts false and becomes true once onGetFollowInfo runs. While true, the booking button
     * opens the follower dialog instead of AppointmentClassActivity. No code here sets it back to
     * false.
     */
    private var needShowFollower = false
    /**
     * Decides in onOrderClick between the order dialog and a new OrderSubmitFragment.
     */
    private var isPurchased = false
    private val userInfoCache: UserInfoCache = DataSourceKodeinHolder.module.direct.instance()
    /**
     * Lessons keyed by day, replaced as a whole by addWeeklyLessons. getLessonsAt reads it and
     * gives null for a day with no key.
     */
    private var lessonsByDay: HashMap<YearMonthDay, List<TimeTableInfo>> = HashMap()
    /**
     * Holds the value from the last showCancelInfoDialog call that passed the classroom-entry
     * check. The leave dialogs read leaveCount, s0 and s1 from it.
     */
    private var cancelInfo: CancelInfo = CancelInfo()
    /**
     * The lesson last tapped in the list. The time checks and every leave dialog act on this
     * lesson, so a later tap replaces the target of any pending confirmation.
     */
    private var selectedLesson: TimeTableInfo = TimeTableInfo()
    private lateinit var lessonsAdapter: BaseQuickAdapter<TimeTableInfo, BaseViewHolder>
    /**
     * Shown when a new pass finds the lesson in a different time band from the dialog the user
     * last saw.
     */
    private val staleTip = "当前页面停留时间过久，取消课程处罚有变化哦～"
    /**
     * Holds "default" when no leave dialog is pending. Otherwise it holds "s0", "s0tos1" or
     * "s1tos2", naming the band whose dialog was shown. If showCancelInfoDialog meets the same
     * band again, it calls appointLesson instead of asking again.
     */
    private var intervalTag = "default"

    override lateinit var refreshDelegate: RefreshDelegate


    /**
     * Opens the booking-rules page in a web screen under AppConfig.baseUrl.
     */
    private fun showAppointmentInstruction() {
        startActivity(WebIntentFactory.createWebIntent(
                requireContext(),
                AppConfig.baseUrl,
                "约课须知",
                "/appointmentInstruction.html"))
    }

    /**
     * Logs the click, then shows the order dialog if isPurchased is set and the submit fragment
     * otherwise.
     */
    private fun onOrderClick() {
        BossLogCollector.logEvent("yk_ykym_lqcpk_click")
        if (isPurchased) {
            OrderDialogHelper.showOrderDialog(requireActivity())
        } else {
            OrderSubmitFragment().show(requireFragmentManager(), "OrderSubmitFragment")
        }
    }

    /**
     * The preference flag is written only in the tap handler. A guide that closes because the
     * fragment is hidden therefore appears again the next time the fragment is shown.
     */
    private fun showGuidePopup() {
        val sp: YxSP = DataSourceKodeinHolder.module.direct.instance()
        if (sp.getBoolean(SP_KEY_COURSE_PAGE_GUIDE, false)) {
            return
        }
        val contentView = View.inflate(requireContext(), R.layout.dialog_guide, null)
        guideDialog = makeTransparentAndFullScreenDialog(contentView)
        contentView.onClick {
            sp.putBoolean(SP_KEY_COURSE_PAGE_GUIDE, true)
            guideDialog?.dismiss()
        }
        guideDialog?.show()
    }

    /**
     * Confirmation for lessons more than s0 minutes away. Like the other leave dialogs it cannot
     * be cancelled, so the user must pick a button: the negative one clears intervalTag, and the
     * positive one calls deleteLesson again for selectedLesson.
     */
    private fun showLeaveDialog() {
        showDialogView1aFromFragment {
            isCancelable = false
            dialogTitle = "请假提示"
            content = "确定要请假吗？"
            negativeButton("我再想想") {
                intervalTag = "default"
            }
            positiveButton("必须请假") {
                presenter.deleteLesson(selectedLesson.id)
            }
        }.show()
    }

    /**
     * Used in the s1-to-s0 band when leave chances remain. The count is coloured, and the window
     * is s0 divided by 60 shown as hours, so s0 = 1440 reads as "24小时".
     */
    private fun showLeaveWithChanceDialog() {
        showDialogView1aFromFragment {
            isCancelable = false
            dialogTitle = "请假提示"
            val high = ContextCompat.getColor(requireContext(), R.color.appointment_leave_highlight)
            val timesStr = "${cancelInfo.leaveCount}次"
            val tip = SpannableStringBuilder()
                    .append("你还有")
                    .append(SpannableString(timesStr).apply {
                        setSpan(ForegroundColorSpan(high), 0, timesStr.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                    })
                    .append("${cancelInfo.s0 / 60}小时内的课程请假机会，次数用完后再请假会扣除课程课时哦~")
            val cloneQa = LayoutInflater.from(context).inflate(R.layout.appointment_dialog_layout_text, null, false)
            cloneQa.findViewById<TextView>(R.id.contentTv).text = tip
            contentView = cloneQa
            negativeButton("我再想想") {
                intervalTag = "default"
            }
            positiveButton("必须请假") {
                presenter.deleteLesson(selectedLesson.id)
            }
        }.show()
    }

    /**
     * Used in the same band when leaveCount is zero or less, so the warning shows no count.
     */
    private fun showLeaveNoChanceDialog() {
        showDialogView1aFromFragment {
            isCancelable = false
            dialogTitle = "请假提示"
            content = "你的请假次数已经用完啦，现在请假会扣除课程的课时哦~"
            negativeButton("我再想想") {
                intervalTag = "default"
            }
            positiveButton("必须请假") {
                presenter.deleteLesson(selectedLesson.id)
            }
        }.show()
    }

    /**
     * Used between s2 and s1. The coloured part is s1 divided by 60 as hours, so s1 = 120 gives
     * "2小时".
     */
    private fun showLeaveS1ToS2Dialog() {
        showDialogView1aFromFragment {
            isCancelable = false
            dialogTitle = "请假提示"
            val high = ContextCompat.getColor(requireContext(), R.color.appointment_leave_highlight)
            val str = "${cancelInfo.s1 / 60}小时"
            val tip = SpannableStringBuilder()
                    .append("距离课程开始不足")
                    .append(SpannableString(str).apply {
                        setSpan(ForegroundColorSpan(high), 0, str.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                    })
                    .append("啦，现在请假会扣除课程课时哦~")
            val cloneQa = LayoutInflater.from(context).inflate(R.layout.appointment_dialog_layout_text, null, false)
            cloneQa.findViewById<TextView>(R.id.contentTv).text = tip
            contentView = cloneQa
            negativeButton("我再想想") {
                intervalTag = "default"
            }
            positiveButton("必须请假") {
                presenter.deleteLesson(selectedLesson.id)
            }
        }.show()
    }

    /**
     * Shown after a successful delete. Clearing the tag means the next tap starts a fresh
     * confirmation.
     */
    private fun showVacateSuccessDialog() {
        showDialogView1bFromFragment {
            contentView = LayoutInflater
                    .from(context)
                    .inflate(R.layout.appointment_dialog_layout_vacate_success, null, false)
        }.show()
        intervalTag = "default"
    }

    @SuppressLint("ResourceAsColor")
    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Recolours the host activity's status bar while this screen is set up.
        StatusBarHelper.setStatusBarColor(requireActivity(), ContextCompat.getColor(requireContext(), R.color.appointment_status_bar))

        presenter = GoToCoursePresenter(this)
        val contentSwipeRefreshLayout = appointment_swipe_layout
        refreshDelegate = SwipeRefreshDelegate(contentSwipeRefreshLayout)
        // Pull-to-refresh reloads everything through presenter.start.
        contentSwipeRefreshLayout.setOnRefreshListener {
            presenter.start()
        }
        appointment_schedule.setOnClickListener {
            BossLogCollector.logEvent("sk_zxyk_zxyk_click")
            // Once follow info has arrived, booking is routed to the follower dialog instead of
            // the booking activity.
            if (!needShowFollower) {
                startActivity(Intent(requireContext(), AppointmentClassActivity::class.java))
            } else {
                OrderDialogHelper.showFollowerDialog(requireActivity(), followInfo)
            }
        }

        // Shared by the "see schedule" button and the all-timetable text, which both open the
        // curriculum route.
        fun routerToCourse() {
            ARouter.getInstance().build("/fd_lesson/curriculumActivity")?.navigation()
        }

        appointment_see_schedule_to_buy.setOnClickListener {
            routerToCourse()
        }

        allTimeTableTv.setOnClickListener {
            routerToCourse()
        }

        // Logs the click, then opens the homework list route.
        appointment_check_homework.setOnClickListener {
            BossLogCollector.logEvent("sk_sk_sk_click")
            ARouter.getInstance().build("/fd_homework/homeworkListActivity").navigation()
        }
        // The callback checks the start time first, so a lesson whose start has passed gets a
        // toast and no request. showCancelInfoDialog repeats the check because time passes before
        // it runs.
        lessonsAdapter = GoToCourseAdapter(this@GoToCourseFragment) { lesson ->
            selectedLesson = lesson
            if (lesson.startTime - System.currentTimeMillis() < 0) {
                toast("已经上过的课程不用请假啦~")
            } else {
                presenter.deleteLesson(lesson.id)
            }
        }

        rv_lessons.apply {
            layoutManager = LinearLayoutManager(context)
            adapter = lessonsAdapter
        }

        // Logs each day change. Loading is skipped while the fragment is not attached.
        week_day_nav.onSelectedDayChanged = {
            AppLogger.i(it.toString())
            BossLogCollector.logEvent("sk_kcb_kcb_click")
            if (isAdded) {
                presenter.loadLessonsOn(it)
            }
        }
        // The first load, followed by a follow-info request that may switch the booking button to
        // the follower dialog.
        presenter.start()


        presenter.loadFollowInfo()

        orderBgGoToCourse.onClick {
            onOrderClick()
        }

        activityIconIvGoToCourse.onClick {
            showAppointmentInstruction()
        }

        // May show the one-time guide over the whole screen.
        showGuidePopup()

        // The rules page gets a different query parameter depending on userInfoCache.isVip.
        remainIv.onClick {
            startActivity(
                WebIntentFactory.createWebIntent(
                    requireContext(),
                    AppConfig.baseUrl,
                    "课程规则",
                    if (userInfoCache.isVip) "/courseArranging.html?teacher=1" else "/courseArranging.html?student=1"
                )
            )
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.appointment_fragment_go_to_course, container, false)
    }

    override fun getLessonsAt(yearMonthDay: YearMonthDay): List<TimeTableInfo>? {
        return lessonsByDay[yearMonthDay]
    }

    /**
     * Hiding dismisses the guide. Showing again retries the guide and refreshes follow info. The
     * isInitialized check guards against a call made before onActivityCreated has created the
     * presenter.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (hidden) {
            guideDialog?.dismiss()
        } else {
            showGuidePopup()
            if (this::presenter.isInitialized) {
                presenter.loadFollowInfo()
            }
        }
    }

    /**
     * When appointed is true, the appointment group replaces the all-timetable link; otherwise the
     * link shows instead.
     */
    override fun onAppointment(appointed: Boolean) {
        if (appointed) {
            appointmentGroup.visibility = View.VISIBLE
            allTimeTableTv.visibility = View.GONE

        } else {
            appointmentGroup.visibility = View.GONE
            allTimeTableTv.visibility = View.VISIBLE
        }
    }

    /**
     * Any delivery, even an empty FollowInfo, switches the booking button to the follower dialog.
     */
    override fun onGetFollowInfo(follow: FollowInfo) {
        followInfo = follow
        needShowFollower = true
    }

    /**
     * Swaps each button's start icon between its enabled and disabled forms and sets the matching
     * enabled state. The end arrow stays nextMark in both cases. The new-user group shows only
     * when booking is unavailable.
     */
    override fun setAppointmentStatus(available: Boolean) {
        val straightDisabled = ContextCompat.getDrawable(requireContext(), R.drawable.appointment_ic_straight_disabled)
        val straightEnabled = ContextCompat.getDrawable(requireContext(), R.drawable.appointment_ic_straight_enabled)
        val nextMark = ContextCompat.getDrawable(requireContext(), R.drawable.appointment_ic_next)
        val customDisabled = ContextCompat.getDrawable(requireContext(), R.drawable.appointment_ic_custom_disabled)
        val customEnabled = ContextCompat.getDrawable(requireContext(), R.drawable.appointment_ic_custom_enabled)
        if (available) {
            appointment_schedule.apply {
                this.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    straightEnabled,
                    null,
                    nextMark,
                    null
                )
                this.isEnabled = true
            }
            appointment_see_schedule_to_buy.apply {
                this.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    customEnabled,
                    null,
                    nextMark,
                    null
                )
                this.isEnabled = true
            }
            groupNewUserLayout.visibility = View.GONE
        } else {
            appointment_schedule.apply {
                this.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    straightDisabled,
                    null,
                    nextMark,
                    null
                )
                this.isEnabled = false
            }
            appointment_see_schedule_to_buy.apply {
                this.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    customDisabled,
                    null,
                    nextMark,
                    null
                )
                this.isEnabled = false
            }
            groupNewUserLayout.visibility = View.VISIBLE
        }
    }

    /**
     * s2, s1 and s0 are multiplied by 60 * 1000, so they act as minutes compared with the
     * milliseconds left before selectedLesson starts. The branches are tested in order, so a value
     * on a boundary goes to the earlier branch. Example: with s2 = 30, s1 = 120 and 90 minutes
     * left, the gap is 5,400,000 ms. That lies between 1,800,000 and 7,200,000, so the s1tos2
     * branch runs. At exactly 30 minutes left, the refusal branch wins instead.
     */
    override fun showCancelInfoDialog(cancelInfo: CancelInfo) {
        // If the teacher, the student or both have already entered the classroom, leave is
        // refused. The method resets intervalTag and returns before cancelInfo is stored.
        when (cancelInfo.loginAct) {
            "t-login" -> {
                toast("教师已经进入过课堂，不能请假啦")
                intervalTag = "default"
                return
            }
            "s-login" -> {
                toast("你已经进入过课堂，不能请假啦")
                intervalTag = "default"
                return
            }
            "all_login" -> {
                toast("师生都已经进入过课堂，不能请假啦")
                intervalTag = "default"
                return
            }
        }
        this.cancelInfo = cancelInfo
        // Measured from now, so the same lesson can land in a different band on a later pass.
        val interval = selectedLesson.startTime - System.currentTimeMillis()
        when {
            (interval < 0) -> {
                toast("已经上过的课程不用请假啦~")
                intervalTag = "default"
            }
            (0 <= interval && cancelInfo.s2 * 60 * 1000 >= interval) -> {
                toast("距离课程开始时间很近了,不能请假啦")
                intervalTag = "default"
            }
            (cancelInfo.s2 * 60 * 1000 <= interval && cancelInfo.s1 * 60 * 1000 >= interval) -> {
                // This works in two passes. The first pass sets the tag and shows a dialog, and
                // that dialog's positive button calls deleteLesson again. When this method then
                // runs with the tag already set to "s1tos2", it calls appointLesson instead of
                // showing the dialog again.
                when {
                    intervalTag == "s1tos2" -> {
                        presenter.appointLesson(selectedLesson.teacherId, selectedLesson.key)
                    }
                    else -> {
                        if (intervalTag != "default") {
                            toast(staleTip)
                        }
                        intervalTag = "s1tos2"
                        showLeaveS1ToS2Dialog()
                    }
                }
            }
            (cancelInfo.s1 * 60 * 1000 <= interval && cancelInfo.s0 * 60 * 1000 >= interval) -> {
                when {
                    intervalTag == "s0tos1" -> {
                        presenter.appointLesson(selectedLesson.teacherId, selectedLesson.key)
                    }
                    else -> {
                        if (intervalTag != "default") {
                            toast(staleTip)
                        }
                        intervalTag = "s0tos1"
                        // Inside this band, the remaining leave count chooses between the dialog
                        // that shows the count and the one warning that no chances are left.
                        if (cancelInfo.leaveCount > 0) {
                            showLeaveWithChanceDialog()
                        } else {
                            showLeaveNoChanceDialog()
                        }
                    }
                }
            }
            (interval > cancelInfo.s0 * 60 * 1000) -> {
                // Beyond s0 minutes only the plain confirmation is shown. The same-tag repeat and
                // stale-tag toast rules apply as in the other bands.
                when {
                    intervalTag == "s0" -> {
                        presenter.appointLesson(selectedLesson.teacherId, selectedLesson.key)
                    }
                    else -> {
                        if (intervalTag != "default") {
                            toast(staleTip)
                        }
                        intervalTag = "s0"
                        showLeaveDialog()
                    }
                }
            }
        }

    }

    /**
     * Reloads all data so the cancelled lesson drops out of the week view.
     */
    override fun onDeleteLessonSuccess() {
        showVacateSuccessDialog()
        presenter.start()
    }

    override fun addWeeklyLessons(map: Map<YearMonthDay, List<TimeTableInfo>>) {
        // The map is kept as the day index. Each day's label in the navigator is its lesson count,
        // so 3 lessons give "3节" and an empty list gives an empty label.
        lessonsByDay = map as HashMap<YearMonthDay, List<TimeTableInfo>>
        week_day_nav.setExtraInfos(HashMap(
            lessonsByDay
                .mapValues {
                    if (it.value.isEmpty()) {
                        ""
                    } else {
                        "${it.value.size}节"
                    }
                }))
        // Always reloads today's lessons and moves the navigator to today, whatever day was
        // selected before.
        presenter.loadLessonsOn(today())
        goToToday()
    }

    override fun showLessons(list: List<TimeTableInfo>) {
        // Restores the list after showEmptyView hid it. The check avoids touching visibility when
        // the list is already shown.
        if (scrollView.visibility == View.GONE) {
            scrollView.visibility = View.VISIBLE
            tvEmptyView.visibility = View.GONE
        }
        // The header shows the count coloured inside fixed text. For 4 lessons it reads "当天共 4
        // 节课".
        tvNumOfCourse.text = build {
            style(1) {
                append("当天共 ")
                color(colorRes(this@GoToCourseFragment, R.color.appointment_course_count)) {
                    append("${list.size}")
                }
                append(" 节课")
            }
        }
        // Replaces the adapter's whole dataset with the selected day's lessons.
        lessonsAdapter.setNewData(list)
    }

    override fun onHomeWork(hasHomework: Boolean) {
        // The homework entry is shown only when the presenter reports homework.
        if (hasHomework) {
            layout_homework.visibility = View.VISIBLE
        } else {
            layout_homework.visibility = View.GONE
        }
    }

    /**
     * Same header as showLessons with a count of 0, and the list gives way to the empty view.
     */
    override fun showEmptyView() {
        tvNumOfCourse.text = build {
            style(1) {
                append("当天共 ")
                color(colorRes(this@GoToCourseFragment, R.color.appointment_course_count)) {
                    append("0")
                }
                append(" 节课")
            }
        }
        scrollView.visibility = View.GONE
        tvEmptyView.visibility = View.VISIBLE
    }


    /**
     * A failed request clears the pending confirmation, so the next tap shows the dialog again
     * instead of booking directly.
     */
    override fun deleteLessonFail() {
        intervalTag = "default"
    }

    fun goToToday() {
        week_day_nav.selectToday()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        /**
         * Preference key whose true value stops the guide from being shown again.
         */
        const val SP_KEY_COURSE_PAGE_GUIDE = "SP_KEY_COURSE_PAGE_GUIDE"
    }

}
