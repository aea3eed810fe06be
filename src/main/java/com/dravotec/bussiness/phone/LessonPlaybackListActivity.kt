/*
 * Shows the playback sessions of one lesson as a list, fetched through a presenter from the server
 * or built from downloaded history records when the intent marks the lesson as offline. onCreate
 * reads the intent extras, asks the presenter for data, and then sets up the adapter, its empty
 * page, item clicks and scroll tracking. The view callbacks showLessonPlayback and
 * showDonloadedList fill the adapter and add one tab per item when there is more than one.
 * Scrolling moves the selected tab to the first fully visible row, and picking a tab scrolls to
 * that row, so a tab index and its adapter position must stay equal.
 */
package com.dravotec.bussiness.phone

import android.annotation.SuppressLint
import android.os.Bundle
import android.support.design.widget.TabLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView

import com.dravotec.bussiness.ReplayLocalActivity
import com.dravotec.bussiness.ReplayWebViewActivity
import com.dravotec.bussiness.lesson.LessonPlaybackListContract
import com.dravotec.bussiness.lesson.LessonPlaybackListPresenter
import com.dravotec.bussiness.phone.myplayback.MyPlaybackAdapter
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.allalix.fudao.api.lesson.LessonApi
import com.allalix.fudao.lesson.R
import com.allalix.hfs.fudao.mvp.BaseActivity
import com.allalix.fudaoview.weight.page.AfdPage1A
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.LessonTypeDef
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.PlaybackInfo
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.PlaybackItem
import com.allalix.hfs.fudao.datasource.channel.cache.UserInfoCache
import com.allalix.hfs.fudao.datasource.channel.db.entities.HistoryLessonInfo
import com.allalix.hfs.fudao.datasource.di.DataSourceKodeinHolder
import kotlinx.android.synthetic.main.activity_playback_list.*

import org.kodein.di.direct
import org.kodein.di.generic.instance

class LessonPlaybackListActivity : BaseActivity(), LessonPlaybackListContract.View {

    companion object

    private lateinit var adapter: BaseQuickAdapter<PlaybackItem, *>

    private var lessonId = ""

    private var offline = false
    private var lessonType = 2
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_playback_list)
        lessonId = intent.getStringExtra("lessonId") ?: ""
        // When the extra is missing, 4 is used, not the field's initial 2.
        lessonType = intent.getIntExtra("lessonType", 4)
        offline = intent.getBooleanExtra("isOffline", false)
        presenter = LessonPlaybackListPresenter(this)
        // Online mode requests the lesson's playbacks with its type; offline mode requests only
        // the downloaded records for the lesson id.
        if (!offline) {
            presenter = LessonPlaybackListPresenter(this)
            presenter.getLessonPlayback(lessonId, lessonType)
        } else {
            presenter.getDownloadedList(lessonId)
        }
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
        val expired = DataSourceKodeinHolder.module.direct.instance<UserInfoCache>().isExpired
        adapter = MyPlaybackAdapter(showTeacherName = true)
        recyclerView.adapter = adapter
        val emptyView = AfdPage1A(this)
        emptyView.setContent("暂时没有数据哦~")
        emptyView.setHeadImageResource(R.drawable.uikit_web_empty)
        // The empty page shows whenever the adapter holds no items, including before any data
        // arrives.
        adapter.setEmptyView(emptyView)
        adapter.bindToRecyclerView(recyclerView)
        // Each click branches on the item's status string; a missing item or a status not listed
        // below does nothing.
        adapter.setOnItemChildClickListener { _, _, position ->
            val bean = adapter.getItem(position)
            val url = bean?.url
            // Falls back to type 1 when there is no item at the clicked position.
            val lessonTypeDef = LessonTypeDef.Companion_2.parse2LessonTypeDef(bean?.type ?: 1)
            when (bean?.status) {
                "playbackNotGenerated" ->
                    toast("回放还未生成")
                "playbackFailedGenerated" ->
                    toast("回放生成失败")
                "playbackSuccessGenerated" -> {
                    val lessonApi = ARouter.getInstance().navigation(LessonApi::class.java)
                    val sessionId = bean.id
                    // When the lesson API reports this session available, its course name goes to
                    // the replay screen in immersive mode; otherwise the stream URL is used, or an
                    // empty string when the item has none.
                    if (lessonApi.isLessonAvailable(lessonId, sessionId)) {
                        val courseName = lessonApi.getCourseName(lessonId, sessionId)
                        ReplayLocalActivity.start(this, courseName, lessonTypeDef, immersiveMode = true)
                    } else {
                        val videoUrl = bean.playbackUrl ?: ""
                        ReplayLocalActivity.start(this, videoUrl, lessonTypeDef)
                    }
                }
                "playbackNotVideo" ->
                    if (url != null) {
                        val lessonApi = ARouter.getInstance().navigation(LessonApi::class.java)
                        val sessionId = bean.id
                        if (lessonApi.isLessonAvailable(lessonId, sessionId)) {
                            val courseName = lessonApi.getCourseName(lessonId, sessionId)
                            ReplayLocalActivity.start(this, courseName, lessonTypeDef)
                        } else {
                            val intent = ReplayWebViewActivity.getIntent(this, url, lessonTypeDef)
                            startActivity(intent)
                        }
                    }
                "lessonNotFinish" ->
                    toast("课程未结束")
                "lessonNotExist" ->
                    toast("课程不存在")
            }
        }
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // The cast holds because onCreate installs a LinearLayoutManager.
                val layoutManager = recyclerView.layoutManager!! as LinearLayoutManager
                val firstVisibleItemPosition = layoutManager.findFirstCompletelyVisibleItemPosition()

                // The finder returns -1 when no row is fully visible, such as a tall row that
                // fills the screen.
                if (firstVisibleItemPosition < 0) {
                    return
                }
                // Relies on tab i matching list row i, as setupTabs builds them.
                playbackTl.setScrollPosition(firstVisibleItemPosition, 0F, true)
            }
        })

    }

    /**
     * Every item built here gets status playbackSuccessGenerated, so clicking it takes the replay
     * branch of the click listener.
     */
    private fun convertToPlaybackItems(list: List<HistoryLessonInfo>?): ArrayList<PlaybackItem> {
        return if (list == null || list.isEmpty()) {
            arrayListOf()
        } else {
            val list = list.flatMapTo(ArrayList()) { history ->
                // A lesson with several sessions yields one item per session id
                if (history.sessionIds.split(",").size > 1) {
                    history.sessionIds.split(",").mapTo(ArrayList()) { sessionId ->
                        PlaybackItem(sessionId.trim(), type = history.lessonType,
                                teacherFamilyName = history.teacherName,
                                startTime = history.startTime,
                                endTime = history.startTime + history.total,
                                lessonId = history.lessonId).apply { status = "playbackSuccessGenerated" }
                    }
                } else {
                    // A single id is used as stored, without trimming.
                    arrayListOf(PlaybackItem(history.sessionIds, type = history.lessonType,
                            teacherFamilyName = history.teacherName, startTime = history.startTime,
                            endTime = history.startTime + history.total,
                            lessonId = history.lessonId).apply { status = "playbackSuccessGenerated" })
                }
            }
            list
        }
    }

    private fun setupTabs(list: List<PlaybackItem>) {
        // A single item or an empty list hides the tab bar.
        if (list.size > 1) {
            playbackTl.visibility = View.VISIBLE
            // A zero indicator height hides the default underline, so only the custom tab views
            // show.
            playbackTl.setSelectedTabIndicatorHeight(0)
            playbackTl.tabMode = TabLayout.MODE_SCROLLABLE
            for ((index, _) in list.withIndex()) {
                val pos = index + 1
                val tabView = View.inflate(this, R.layout.appointment_layout_dynamic_schedule_tab, null)
                // Labels count from one, so the third item's tab reads "回放3".
                tabView.findViewById<TextView>(R.id.tvTabTime).text = "回放$pos"
                playbackTl.addTab(playbackTl.newTab().setCustomView(tabView))
            }
            (playbackTl as TabLayout).addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                override fun onTabReselected(tab: TabLayout.Tab) {
                    // Reselecting scrolls back to the tab's row even after the user has scrolled
                    // away from it.
                    recyclerView.layoutManager!!.scrollToPosition(tab.position)
                }

                override fun onTabSelected(tab: TabLayout.Tab) {
                    val layoutManager = recyclerView.layoutManager
                    layoutManager!!.scrollToPosition(tab.position)
                }

                override fun onTabUnselected(tab: TabLayout.Tab) {

                }
            })
        } else {
            playbackTl.visibility = View.GONE
        }
    }

    override fun showDonloadedList(list: MutableList<HistoryLessonInfo>) {
        // The records are copied into a new list before conversion.
        val playbackItems = convertToPlaybackItems(ArrayList(list))
        setupTabs(playbackItems)
        adapter.setNewData(playbackItems)
    }

    @SuppressLint("SetTextI18n")
    override fun showLessonPlayback(playback: PlaybackInfo) {
        // Tabs are built before the adapter data is replaced, from the same playback list.
        setupTabs(playback.playbacks)
        adapter.setNewData(playback.playbacks)
    }

    /**
     * Assigned in onCreate before any presenter call, so reads after that point find it set.
     */
    override lateinit var presenter: LessonPlaybackListContract.Presenter
}
