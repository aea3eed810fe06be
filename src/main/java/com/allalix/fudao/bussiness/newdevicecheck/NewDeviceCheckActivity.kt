/*
 * Shows a device-check screen with a highlighted hint, a button that opens the device check, and a
 * paged list of teachers under a collapsing app bar. onCreate wires the adapter, presenter,
 * refresh delegate and empty/error view, then starts the first load. Data flows from the presenter
 * back through the DeviceCheckContract.View members: the adapter gets new rows, while
 * showEmptyView and showFailView clear it and switch the shared defaultViewDelegate page.
 */
package com.allalix.fudao.bussiness.newdevicecheck

import android.graphics.Typeface
import android.os.Bundle
import android.support.design.widget.AppBarLayout
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.View
import android.widget.TextView
import com.dravotec.bussiness.ask.TeacherListAdapter
import com.alibaba.android.arouter.launcher.ARouter
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.quabetra.ColorIds
import com.quabetra.DrawableIds
import com.quabetra.LayoutIds
import com.quabetra.StringIds
import com.quabetra.ViewIds
import com.allalix.base.DefaultViewDelegate
import com.allalix.base.RefreshDelegate
import com.allalix.fudao.common.bosslog.BossLogCollector
import com.allalix.fudao.log.EventCollector
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.TeacherInfo
import com.allalix.hfs.fudao.extensions.view.onClick
import com.allalix.hfs.fudao.mvp.BaseActivity
import com.allalix.fudaobase.mvp.SwipeRefreshDelegate
import com.allalix.hfs.fudao.widget.ContentSwipeRefreshLayout
import com.allalix.hfs.fudao.widget.SimpleDefaultView
import com.allalix.fudaoview.weight.emptyError.EmptyErrorPageBuilder
import com.allalix.ui2.YxTitleBarB2

class NewDeviceCheckActivity : BaseActivity(), DeviceCheckContract.View {
    override val defaultViewDelegate: DefaultViewDelegate by lazy {
        EmptyErrorPageBuilder(this)
            .apply {
                emptyHintRes(StringIds.no_teacher)
                headImageRes(DrawableIds.mine_img_wls)
                retryAction {
                    refresh()
                }
            }
            .build()
    }
    /**
     * These three are set only in onCreate, so any use before it throws
     * UninitializedPropertyAccessException.
     */
    override lateinit var adapter: BaseQuickAdapter<TeacherInfo, *>
    override lateinit var refreshDelegate: RefreshDelegate
    override lateinit var presenter: DeviceCheckContract.Presenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LayoutIds.activity_new_device_check)
        adapter = TeacherListAdapter(this, compositeDisposable())
        // The presenter gets this activity as its view, so it must be created before refresh() or
        // load-more can call it.
        presenter = DeviceCheckPresenter(this)
        refreshDelegate = SwipeRefreshDelegate(findViewById<ContentSwipeRefreshLayout>(ViewIds.refreshView))
        findViewById<ContentSwipeRefreshLayout>(ViewIds.refreshView).setOnRefreshListener { refresh() }
        findViewById<YxTitleBarB2>(ViewIds.yxTitlebar).rightTitleView.visibility = View.GONE
        findViewById<RecyclerView>(ViewIds.teacherRv).apply {
            layoutManager = LinearLayoutManager(this@NewDeviceCheckActivity)
        }
        // Swipe-to-refresh works only while the app bar is fully expanded; an offset such as -40
        // disables it until the bar returns to 0.
        findViewById<AppBarLayout>(ViewIds.appBarLayout).addOnOffsetChangedListener { _, verticalOffset ->
            refreshDelegate.enableRefresh(verticalOffset == 0)
        }
        // Records two analytics events before opening the device-check screen through its router
        // path.
        findViewById<TextView>(ViewIds.autoCheckTv).onClick {
            BossLogCollector.instance.logEvent("sy_sbjc_zdjc_click")
            EventCollector.instance.track("kf_sy_sbjc_Bzdjc")
            ARouter.getInstance().build("/fd_fudao_agora/checkDeviceListActivity").navigation()
        }
        val first = "亲爱的同学~\n为确保设备处于最佳网络环境，您可在课前做好设备检测，点击\"设备检测\"进行检测，也可点击\"上课\"连线人工检测"
        val firstStr = "设备检测"
        // firstIndex and secondIndex must be found in the text; if a word were missing, indexOf
        // would give -1 and setSpan would throw.
        val firstIndex = first.indexOf(firstStr)
        val second = "亲爱的同学~\n为确保设备处于最佳网络环境，您可在课前做好设备检测，点击\"设备检测\"进行检测，也可点击\"上课\"连线人工检测"
        val secondStr = "上课"
        // secondIndex is searched in `second` but applied to a span on `first`; this holds only
        // while both texts are identical.
        val secondIndex = second.indexOf(secondStr)
        val autoDesTv = findViewById<TextView>(ViewIds.autoDesTv)
        // Highlight the two action names inside the hint text
        val spannable = SpannableStringBuilder(first)
        // Each span runs from the word's start to start plus its length, e.g. four characters for
        // 设备检测. Colour and bold both cover that range.
        spannable.setSpan(ForegroundColorSpan(ContextCompat.getColor(this, ColorIds.c12)), firstIndex, firstIndex + firstStr.length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
        spannable.setSpan(StyleSpan(Typeface.BOLD), firstIndex, firstIndex + firstStr.length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)

        spannable.setSpan(ForegroundColorSpan(ContextCompat.getColor(this, ColorIds.c12)), secondIndex, secondIndex + secondStr.length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
        spannable.setSpan(StyleSpan(Typeface.BOLD), secondIndex, secondIndex + secondStr.length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
        autoDesTv.text = spannable
        findViewById<RecyclerView>(ViewIds.teacherRv).apply {
            isNestedScrollingEnabled = true
        }
        adapter.setEmptyView(defaultViewDelegate as SimpleDefaultView)
        findViewById<RecyclerView>(ViewIds.teacherRv).adapter = adapter
        // Glide image requests pause while the list moves and resume once it is idle. The
        // isFinishing check skips Glide calls during teardown.
        findViewById<RecyclerView>(ViewIds.teacherRv).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (!isFinishing) {
                        Glide.with(this@NewDeviceCheckActivity).resumeRequests()
                    }
                } else {
                    if (!isFinishing) {
                        Glide.with(this@NewDeviceCheckActivity).pauseRequests()
                    }
                }
            }
        })
        // Paging goes through presenter.loadTeachers, while full reloads go through
        // refreshTeachers.
        adapter.setOnLoadMoreListener({ presenter.loadTeachers() }, findViewById(ViewIds.teacherRv))
        // Starts the first load as soon as the views are wired.
        refresh()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun showEmptyView() {
        // Clearing the rows lets the adapter show its empty view, which is the shared delegate
        // page switched to its empty state.
        adapter.setNewData(null)
        defaultViewDelegate.showEmpty()
    }

    override fun showFailView() {
        // The same page is shown with its failure state, whose retry runs refresh().
        adapter.setNewData(null)
        defaultViewDelegate.showFail()
    }

    private fun refresh() {
        presenter.refreshTeachers()
    }
}
