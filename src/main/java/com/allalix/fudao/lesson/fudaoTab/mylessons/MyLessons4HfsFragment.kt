/*
 * Drives the "my lessons" page: one RecyclerView shows one of three lists, and switchList swaps
 * its adapter and filter rows, then loadData asks the matching presenter for data.
 * MyLessonsPresenter feeds the next lesson, learned days, downloaded count, follower and the paged
 * past lessons; TeachingPackagePresenter feeds the bought units and the packages on sale. Both
 * answer through the View callbacks below, which fill the adapters and show defaultView for empty
 * or failed loads. Download and delete events from EventBus update the past-lesson rows and
 * re-read the downloaded count. Both presenters must exist before the first switchList, so
 * onViewCreated creates them first.
 */
package com.allalix.fudao.lesson.fudaoTab.mylessons

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.allalix.fudao.download.DownloadEvent
import com.allalix.fudao.lesson.LessonIds
import com.allalix.fudao.lesson.R
import com.allalix.fudao.offlinelesson.DeleteEvent
import com.allalix.hfs.fudao.datasource.EventBus
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.CommonList
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.ExtendStatInfo
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.FollowInfo
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.One2OneListTypeDef
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.PeriodPackage
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.StudentHistoryLessonNew
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.SubjectTypeDef
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.TcpUnitProgress
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.TeachingPackage
import com.allalix.hfs.fudao.datasource.channel.api_v2.entities.TimeTableInfo
import com.allalix.hfs.fudao.mvp.BaseFragment
import com.allalix.hfs.fudao.widget.SimpleDefaultView
import com.allalix.yxdnaui.showDialogView1aFromFragment
import com.chad.library.adapter.base.BaseQuickAdapter
import io.reactivex.rxkotlin.addTo
import org.jetbrains.anko.doAsync
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * My lessons: the next lesson (chat with its teacher), the study adviser, and three lists — the
 * past lessons by subject and month with their playbacks to download, the units of the bought
 * teaching package by subject and progress, and the packages on sale.
 */
class MyLessons4HfsFragment : BaseFragment(), MyLessonsContract.View, TeachingPackageContract.View {

    var isForHfs: Boolean = false
    /**
     * Assigned in onViewCreated; reading it earlier throws UninitializedPropertyAccessException.
     */
    override lateinit var presenter: MyLessonsContract.Presenter
    lateinit var teachingPackagePresenter: TeachingPackageContract.Presenter
    /**
     * Which list is shown; switchList writes it and loadData branches on it, and any value other
     * than history or bought loads the packages on sale.
     */
    var listType: Int = One2OneListTypeDef.Companion.HISTORY_LIST
    /**
     * Subject code of the bought list; if the server's subjects don't include it,
     * setTeachingPackageSubjects moves it to the first one, e.g. 0 with subjects [3, 5] becomes 3.
     */
    var curSubject: Int = 0
    /**
     * Passed as-is to getTeachingPackageListBought; null asks for every progress.
     */
    var curProgress: Int? = null
    /**
     * Set by showFollower; a null value makes showConnectDialog open the hotline dialog, and the
     * follow-info dialog dereferences it with !!.
     */
    var followInfo: FollowInfo? = null

    lateinit var mEmptyView: View
    private lateinit var refreshLayout: SwipeRefreshLayout
    private lateinit var recyclerView: RecyclerView
    private lateinit var defaultView: SimpleDefaultView
    private lateinit var studentAdapter: StudentHistoryLessonsAdapter
    /**
     * Built with the fragment; the callback toasts the number of ids it gets, so three ids give a
     * count of 3.
     */
    private val boughtAdapter = LessonPlanBoughtAdapter(showLessonRecord = { ids -> toast("已上${ids.size}节课") })
    private val noBuyAdapter = LessonPlanNoBuyAdapter()

    /**
     * Lazy, so each picker is built on its first click, after the view exists; invoking the
     * provider returns the picker.
     */
    private val subjectPicker by lazy { SubjectPickerProvider(this)() }
    private val timePicker by lazy { TimePickerProvider(this)() }
    private val progressPicker by lazy { MyLessons4HfsFragmentProgressPicker(this)() }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
            inflater.inflate(R.layout.fd_lesson_fragment_my_lessons, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Injection runs only when the fragment was given arguments.
        if (arguments != null) ARouter.getInstance().inject(this)
        // Both presenters are created before switchList below, which calls into them.
        presenter = MyLessonsPresenter(this)
        teachingPackagePresenter = TeachingPackagePresenter(this)
        mEmptyView = TextView(requireContext()).apply {
            text = "暂无课程"
            gravity = Gravity.CENTER
        }
        refreshLayout = view.findViewById(R.id.refreshLayout)
        recyclerView = view.findViewById(R.id.recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(context)
        // The default view sits in its own container and stays hidden until an empty or failed
        // load shows it.
        defaultView = MyLessons4HfsFragmentDefaultViewDelegate(this)()
        view.findViewById<ViewGroup>(R.id.defaultContainer).addView(defaultView)
        defaultView.hide()

        studentAdapter = StudentHistoryLessonsAdapter()
        studentAdapter.onItemChildClickListener = LessonItemChildClickListener(studentAdapter, this)
        // Reaching the list end asks the presenter for the next page of past lessons.
        studentAdapter.setOnLoadMoreListener({ presenter.loadMoreHistory() }, recyclerView)
        noBuyAdapter.onItemClickListener = NoBuyItemClickListener(noBuyAdapter)

        refreshLayout.setOnRefreshListener { loadData() }
        view.findViewById<View>(R.id.historyTabTv).setOnClickListener { switchList(One2OneListTypeDef.Companion.HISTORY_LIST) }
        view.findViewById<View>(R.id.boughtTabTv).setOnClickListener { switchList(One2OneListTypeDef.Companion.BOUGHT_LIST) }
        view.findViewById<View>(R.id.noBuyTabTv).setOnClickListener { switchList(One2OneListTypeDef.Companion.NO_BUY_LIST) }
        view.findViewById<View>(LessonIds.subjectPickTv).setOnClickListener { subjectPicker.show() }
        view.findViewById<View>(LessonIds.studySubjectTv).setOnClickListener { subjectPicker.show() }
        view.findViewById<View>(LessonIds.timePickTv).setOnClickListener { timePicker.show() }
        view.findViewById<View>(LessonIds.studyProgressTv).setOnClickListener { progressPicker.show() }
        view.findViewById<View>(R.id.followerTv).setOnClickListener { showConnectDialog() }
        view.findViewById<View>(R.id.headerBottomTv).setOnClickListener(HeaderBottomClick)

        // Events arrive on the UI scheduler, so adapter updates are made on the main thread; the
        // subscription is added to compositeDisposable().
        EventBus.observe(DownloadEvent::class.java).observeOn(uiScheduler()).subscribe {
            studentAdapter.onDownloadEvent(it)
            presenter.getDownloadedCount()
        }.addTo(compositeDisposable())
        EventBus.observe(DeleteEvent::class.java).observeOn(uiScheduler()).subscribe {
            studentAdapter.onDeleteEvent(it)
            presenter.getDownloadedCount()
        }.addTo(compositeDisposable())

        // Config and learned days are requested first, then switchList loads the current list.
        presenter.loadConfig()
        presenter.getLearnedInfo()
        switchList(listType)
    }

    private fun switchList(type: Int) {
        // listType is set before loadData, which reads it to pick the request.
        listType = type
        val history = type == One2OneListTypeDef.Companion.HISTORY_LIST
        // The history filter row shows only for the history list, the bought filter only for the
        // bought list, and neither for packages on sale.
        requireView().findViewById<View>(R.id.historyFilterLl).visibility = if (history) View.VISIBLE else View.GONE
        requireView().findViewById<View>(R.id.boughtFilterLl).visibility =
                if (type == One2OneListTypeDef.Companion.BOUGHT_LIST) View.VISIBLE else View.GONE
        recyclerView.adapter = when (type) {
            One2OneListTypeDef.Companion.HISTORY_LIST -> studentAdapter
            One2OneListTypeDef.Companion.BOUGHT_LIST -> boughtAdapter
            else -> noBuyAdapter
        }
        loadData()
    }

    /** Reads again what the shown list holds. */
    fun loadData() {
        // Hides an earlier empty or fail state so it doesn't cover the new load.
        defaultView.hide()
        when (listType) {
            One2OneListTypeDef.Companion.HISTORY_LIST -> presenter.getLessonsAndHistory()
            One2OneListTypeDef.Companion.BOUGHT_LIST -> {
                // The bought and on-sale loads clear the refresh spinner at once; the history load
                // leaves it to the presenter's showRefresh and finishRefresh.
                refreshLayout.isRefreshing = false
                teachingPackagePresenter.getTeachingPackageSubjects()
            }
            else -> {
                refreshLayout.isRefreshing = false
                teachingPackagePresenter.getPeriodPackageList(3)
            }
        }
    }

    /** Runs [action] on the main thread once the page has settled. */
    fun runUntilContentReady(action: () -> Unit) {
        // Anko's doAsync runs the wrapper off the main thread; null passes no exception handler.
        doAsync(null, MyLessons4HfsFragmentRunUntilContentReady(action))
    }

    /**
     * A null label is parsed as an empty string.
     */
    fun getSubjectId(showStr: String?): Int = SubjectTypeDef.parseReverse(showStr ?: "")

    /** The progress code the server knows (TcpUnitProgress 1..4) of its label; null for all. */
    fun getProgressId(showStr: String): Int? =
            TcpUnitProgress.values().firstOrNull { it.text() == showStr }?.let { it.ordinal + 1 }

    fun download(lesson: StudentHistoryLessonNew) {
        // The presenter does the download; progress comes back through DownloadEvent.
        presenter.download(lesson)
    }

    fun callPhone(phone: String) {
        // ACTION_DIAL opens the dialer with the number filled in and doesn't place the call;
        // NEW_TASK lets it start as a new task.
        val intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:$phone"))
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        startActivity(intent)
    }

    private fun showConnectDialog() {
        // Both dialogs are non-cancellable and offer one button that dials.
        if (followInfo == null) {
            showDialogView1aFromFragment(this, MyLessons4HfsFragmentHotlineDialog(this)).show()
        } else {
            showDialogView1aFromFragment(this, MyLessons4HfsFragmentFollowInfoDialog(this)).show()
        }
    }

    // ---- MyLessonsContract.View

    override fun showLearnedInfo(info: ExtendStatInfo) {
        requireView().findViewById<TextView>(R.id.learnedInfoTv).text = "已学习${info.sumDayOfLearn}天"
    }

    override fun showDownloadedCount(count: Int) {
        requireView().findViewById<TextView>(R.id.downloadedTv).text = "已下载${count}节"
    }

    override fun showTodayLessons(lessons: List<TimeTableInfo>) {
        // Expects a non-empty list, because first() throws on an empty one; the empty case goes to
        // showEmptyTodayLessons.
        val lesson = lessons.first()
        // Formats in the device time zone, e.g. 5 March at 14:30 becomes "03月05日 14:30".
        val time = SimpleDateFormat("MM月dd日 HH:mm", Locale.CHINA).format(Date(lesson.startTime))
        requireView().findViewById<TextView>(R.id.todayLessonTv).text = "$time ${lesson.teacherFamilyName}老师"
        requireView().findViewById<View>(R.id.chatTeacherTv).apply {
            visibility = View.VISIBLE
            // The click listener receives this lesson.
            setOnClickListener(LatestLessonClick(lesson))
        }
    }

    override fun showEmptyTodayLessons() {
        requireView().findViewById<TextView>(R.id.todayLessonTv).text = "近期没有课程"
        // With no lesson there is nothing to chat about, so the button is hidden.
        requireView().findViewById<View>(R.id.chatTeacherTv).visibility = View.GONE
    }

    override fun showFollower(followInfo: FollowInfo?) {
        this.followInfo = followInfo
        // A null follower shows the fixed contact text; otherwise its name and phone.
        requireView().findViewById<TextView>(R.id.followerTv).text =
                if (followInfo == null) "联系我们" else "${followInfo.name} ${followInfo.phone}"
    }

    override fun showWhenError() {
        // A failed next-lesson request shows the same state as having no lesson.
        showEmptyTodayLessons()
    }

    override fun showFailView() {
        defaultView.showFail()
    }

    override fun showRefresh() {
        refreshLayout.isRefreshing = true
    }

    override fun finishRefresh() {
        refreshLayout.isRefreshing = false
    }

    override fun resetEmptyView() {
        defaultView.hide()
    }

    override fun showEmptyView() {
        defaultView.showEmpty()
    }

    override fun showNewData(lessons: List<StudentHistoryLessonNew>) {
        // An empty list leaves defaultView as it is; the presenter shows the empty state through
        // showEmptyView.
        if (lessons.isNotEmpty()) defaultView.hide()
        studentAdapter.setNewData(lessons)
    }

    override fun addData(lessons: List<StudentHistoryLessonNew>) {
        // Appends a loaded page after the rows already shown.
        studentAdapter.addData(lessons)
    }

    override fun enableLoadMore(enable: Boolean) {
        studentAdapter.setEnableLoadMore(enable)
    }

    override fun disableLoadMoreIfNotFullPage() {
        // Turns load-more off when the rows don't fill the RecyclerView.
        studentAdapter.disableLoadMoreIfNotFullPage(recyclerView)
    }

    override fun showLoadMoreEnd() {
        studentAdapter.loadMoreEnd()
    }

    override fun showLoadMoreComplete() {
        studentAdapter.loadMoreComplete()
    }

    // ---- TeachingPackageContract.View

    override fun setPeriodPackageList(list: List<PeriodPackage>) {
        // The list is still set when empty, so old rows are cleared under the empty view.
        if (list.isEmpty()) defaultView.showEmpty()
        noBuyAdapter.setNewData(list)
    }

    override fun setPeriodError() {
        defaultView.showFail()
    }

    override fun setTeachingPackageSubjects(subjects: List<Int>) {
        // With no subjects, the bought list is cleared and no list request is made.
        if (subjects.isEmpty()) {
            boughtAdapter.setNewData(emptyList())
            defaultView.showEmpty()
            return
        }
        // A subject still offered is kept; otherwise the first is chosen and both subject labels
        // show its name.
        if (curSubject !in subjects) {
            curSubject = subjects.first()
            val name = SubjectTypeDef.parseMsg(curSubject)
            requireView().findViewById<TextView>(LessonIds.studySubjectTv).text = name
            requireView().findViewById<TextView>(LessonIds.subjectPickTv).text = name
        }
        // The answer comes back through setTeachingPackageListBought, setBoughtEmpty or
        // setBoughtError.
        teachingPackagePresenter.getTeachingPackageListBought(curSubject, curProgress)
    }

    override fun setSubjectError() {
        defaultView.showFail()
    }

    override fun setTeachingPackageListBought(bought: CommonList<TeachingPackage>) {
        // Hides any earlier empty or fail state now that data arrived.
        defaultView.hide()
        boughtAdapter.setNewData(bought.list)
    }

    override fun setBoughtEmpty() {
        // Clears the earlier subject's rows so they don't stay under the empty view.
        boughtAdapter.setNewData(emptyList())
        defaultView.showEmpty()
    }

    override fun setBoughtError() {
        defaultView.showFail()
    }
}
