/*
 * Shows a floating rating button over the lesson root view, opens a dialog that scores an item
 * from 0 to 5 with a comment, and keeps one timing record per item index. resumeTool reloads
 * cached records and restores the button from the state that showRateView last saved, and
 * pauseTool removes the button again. Each record gets its start time from markRateTime, its rate
 * time on the first confirm or from submitImageExplainTime, and a picture id from setPicRate. When
 * the user info reports the tool mode, submissions skip the data source.
 */
package com.allalix.fudaoagora.core.fudao.tools

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.TextView
import com.fudao.R
import com.github.salomonbrys.kodein.o
import com.allalix.base.YxBaseActivity
import com.allalix.base.subscribeWithHandlers
import com.allalix.fudao.log.EventCollector
import com.allalix.fudaoagora.cache.FudaoCache
import com.allalix.fudaoagora.core.fudao.view.DraggablePanel
import com.allalix.fudaoagora.core.fudao.view.FloatButtonView
import com.allalix.fudaoagora.core.fudao.view.FudaoRootView
import com.allalix.fudaoagora.core.fudao.widget.guide.AfdGuideView
import com.allalix.fudaoagora.core.fudao.widget.guide.GuideIndicator
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.HfsResult
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.ImageExplainTime
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.RateResult
import com.allalix.hfs.fudao.datasource.channel.cache.UserInfoCache
import com.allalix.hfs.fudao.datasource.channel.db.entities.RateRecord
import com.allalix.hfs.fudao.datasource.di.DataSourceInjector
import com.allalix.hfs.fudao.datasource.repositories.SessionResourceDataSource
import com.allalix.hfs.fudao.datasource.subscribeBy
import com.allalix.hfs.fudao.extensions.errorMessage
import com.allalix.hfs.fudao.extensions.view.onClick
import com.allalix.ui2.ContentDialogBuilder
import com.allalix.yxsp.YxSP
import com.allalix.yxsp.YxSPManager
import io.reactivex.Flowable
import io.reactivex.rxkotlin.addTo
import org.jetbrains.anko.dip
import org.jetbrains.anko.find
import org.jetbrains.anko.wrapContent

class RateTool(mActivity: YxBaseActivity, mRootView: FudaoRootView) : BaseTool(mActivity) {

    /**
     * Holds the button while it is attached; removeRateViews clears it so the next showRateView
     * builds a new one.
     */
    private var floatButton: FloatButtonView? = null
    private var rateTip: DraggablePanel? = null
    private var guideView: AfdGuideView? = null
    private var guideShown = false
    /**
     * Handed to the DraggablePanel as its index; only this class can change it.
     */
    var rateIndex = 0
        private set
    val baseActivity = mActivity
    private val rootView: FudaoRootView = mRootView
    private val activity: Activity = hostActivity()
    /**
     * Private preferences that count how often the guide bubble was offered, across instances of
     * this tool.
     */
    private val sp: YxSP = YxSPManager.use(activity, "RateTool", Context.MODE_PRIVATE)
    /**
     * One-slot array holding the latest score, so the click listener set up once in showRateView
     * reads the value from the latest call.
     */
    private val scores = arrayOf(0)
    /**
     * In-memory list searched by getOrCreateRecord. Each resume appends the cached records again,
     * and lookups take the first match.
     */
    private val rateRecords = ArrayList<RateRecord>()
    private val dataSource: SessionResourceDataSource = DataSourceInjector.kodein().a().c(SessionResourceKey(), null)
    private val userInfo: UserInfoCache by lazy { DataSourceInjector.kodein().a().c(UserInfoCacheKey(), null) }
    /**
     * Indexes whose rating was submitted successfully. The same index can be added more than once,
     * but isRated only tests membership.
     */
    private val ratedIndexes = ArrayList<Int>()

    init {
        System.currentTimeMillis()
    }

    override fun pauseTool() {
        super.pauseTool()
        removeRateViews()
    }

    /**
     * Runs only while both the button and its panel exist, so calling it twice in a row does
     * nothing the second time.
     */
    private fun removeRateViews() {
        if (toolView() != null) {
            val panel = rateTip
            if (panel != null) {
                rootView.removePanel(panel)
                rootView.removeView(toolView())
                floatButton = null
                rateTip = null
            }
        }
    }

    /**
     * The stored counter goes up only while it is 0, 1 or 2 and this instance has not shown the
     * guide yet. The bubble appears only if the counter is at most 2 after that step. Trace: 0
     * becomes 1 and it shows, 1 becomes 2 and it shows, 2 becomes 3 and it is hidden, so the guide
     * appears on two instances at most.
     */
    private fun showRateGuideView() {
        if (!guideShown) {
            var guideTimes = sp.getInt(SP_SHOW_RATE_BUTTON_GUIDE, 0)
            if (guideTimes == 0 || guideTimes == 1 || guideTimes == 2) {
                guideTimes += 1
                sp.putInt(SP_SHOW_RATE_BUTTON_GUIDE, guideTimes)
            }
        }
        if (sp.getInt(SP_SHOW_RATE_BUTTON_GUIDE, 0) <= 2 && !guideShown) {
            val view = AfdGuideView(activity)
            view.setAssociatedView(toolView() as View)
            view.setIndicatorSide(GuideIndicator.Location.RIGHT.value)
            view.setText("对本题进行打分评价，做笔记从而方便老师回顾备课")
            view.showCloseButton(true)
            view.setContentPadding(23f, 11f, 11f, 11f)
            view.setOffsetY(view.context.dip(3))
            // Closing the bubble removes it from the root view, and a touch-down on the button
            // does the same.
            view.setOnCloseListener { rootView.removeView(view) }
            guideView = view
            rootView.addView(guideView, -1, -2)
            guideShown = true
        }
    }

    override fun bindView(view: View) {

    }

    override fun setToolView(view: View?) {

    }

    override fun toolView(): View? {
        return floatButton
    }

    /**
     * Restoring needs a state saved by an earlier showRateView; without one, no button is created.
     */
    override fun resumeTool() {
        super.resumeTool()
        FudaoCache.getInstance().rateRecords()
                .subscribeWithHandlers(onError = {}, onNext = {
                    rateRecords.addAll(it)
                }).addTo(baseActivity.compositeDisposable())
        val status = FudaoCache.getInstance().rateViewState()
        if (status != null) {
            showRateView(status.first, status.second)
        }
    }

    fun showRateView(score: Int, hasSuggest: Boolean) {
        // Saved before any view work so a later resumeTool can rebuild the button with the same
        // score and suggestion flag.
        FudaoCache.getInstance().saveRateViewState(Pair(score, hasSuggest))
        activity.runOnUiThread {
            scores[0] = score
            // An existing button is only updated, so the layout, panel and listeners are set up
            // once per button.
            if (floatButton != null) {
                floatButton?.visibility = View.VISIBLE
                floatButton?.setRateState(score, hasSuggest)
            } else {
                // Posted to the root view so its width and height are read on a later pass of the
                // UI loop.
                rootView.post {
                    val floatButton = FloatButtonView
                            .create(activity, score, hasSuggest)
                    rateTip = DraggablePanel()
                    rateTip?.attachView(floatButton)
                    rateTip?.setIndex(rateIndex)
                    this.floatButton = floatButton
                    val layoutParams = RelativeLayout.LayoutParams(wrapContent, wrapContent)
                    // Puts the button near the right edge, below the vertical middle. Example:
                    // width 1080, padding 0, density 3 gives a left margin of 1080 - 30 - 120 =
                    // 930 px; height 1920 gives a top margin of 960 + 390 = 1350 px.
                    layoutParams.setMargins(
                            rootView.width - rootView.paddingLeft - activity.dip(10) - activity.dip(40),
                            rootView.height / 2 + activity.dip(130),
                            0,
                            0)
                    rootView.addView(floatButton, layoutParams)
                    rootView.addPanel(rateTip)
                    floatButton.setOnClickListener {
                        EventCollector.instance.track("course_skjm_Bskdf")
                        // Reads the slot at click time rather than the score captured at creation.
                        // After a successful submit, the button is redrawn with the suggestion
                        // flag set.
                        showRateDialog(scores[0]) { showRateView(scores[0], true) }
                    }
                    floatButton.setOnTouchDownListener {
                        rootView.removeView(guideView)
                    }
                    floatButton.post { showRateGuideView() }
                }

            }
        }
    }

    /**
     * The index picks the record whose picture id and times are submitted, and it is also shown in
     * the dialog title.
     */
    fun showRateDialog(index: Int, onRateComplete: () -> Unit) {
        // A value of -1 means nothing was picked yet; confirming in that state only shows a
        // prompt.
        var score = -1
        val contentView = LayoutInflater.from(activity)
                .inflate(R.layout.fudao_layout_rate_content, rootView, false)
        val commentEt = contentView.find<EditText>(R.id.commentEt)
        val score0 = contentView.find<TextView>(R.id.scoreZero).apply { tag = 0 }
        val score1 = contentView.find<TextView>(R.id.scoreOne).apply { tag = 1 }
        val score2 = contentView.find<TextView>(R.id.scoreTwo).apply { tag = 2 }
        val score3 = contentView.find<TextView>(R.id.scoreThree).apply { tag = 3 }
        val score4 = contentView.find<TextView>(R.id.scoreFour).apply { tag = 4 }
        val score5 = contentView.find<TextView>(R.id.scoreFive).apply { tag = 5 }
        val views = listOf(score0, score1, score2, score3, score4, score5)
        // The score options act as a single choice. A tap clears every selection, selects the
        // tapped view and reads its tag, from 0 to 5.
        for (v in views) {
            v.onClick {
                EventCollector.instance.track("course_skjm_Bdf")
                for (view in views) {
                    view.isSelected = false
                }
                it.isSelected = true
                score = it.tag as Int
            }
        }
        commentEt.setOnClickListener(CourseClickLogger)
        val builder = ContentDialogBuilder(activity)
        builder.setContentView(contentView)
        val rateDialog = builder.setNegativeButton("取消", CancelClickLogger)
                .setPositiveButton("确定", false, DialogInterface.OnClickListener { dialog, _ ->
                    EventCollector.instance.track("course_skjm_skdf_Bqd")
                    if (score == -1) {
                        baseActivity.toast("请先打分")
                    } else {
                        val record = getOrCreateRecord(index)
                        // A rate time is stamped only once, on the first confirm. Later confirms
                        // reuse it, so resubmitting keeps the original time.
                        if (record.rateTime == 0L) {
                            submitRateTime(index)
                        }
                        // In the tool mode a ready-made result with code 0 stands in for the
                        // network call, so nothing reaches the data source.
                        val api = if (userInfo.isFudaoTool()) {
                            Flowable.just(HfsResult(0, "", Any()))
                        } else {
                            dataSource.submitRate(record.picId, RateResult(
                                    score, commentEt.text.toString(), record.startTime, record.rateTime))
                        }
                        // Only the success branch records the index, runs the callback and closes
                        // the dialog, so after an error the dialog stays open for a retry.
                        api.subscribeBy(error = {
                            baseActivity.toast(it.errorMessage())
                        }, nextAction = {
                            baseActivity.toast(it.msg)
                        }, success = {
                            baseActivity.toast("提交成功！")
                            ratedIndexes.add(index)
                            onRateComplete()
                            dialog.dismiss()

                        })

                    }
                })
        rateDialog.setTitle(String.format("第%d张-打分", index))
        rateDialog.show()
    }

    fun isRated(index: Int): Boolean {
        return ratedIndexes.contains(index)
    }

    /**
     * Logs an analytics event when the comment field is tapped; it has no other effect.
     */
    object CourseClickLogger : View.OnClickListener {
        override fun onClick(v: View?) {
            EventCollector.instance.track("course_skjm_skdf_Bpjbjsrk")
        }
    }

    /**
     * Logs an analytics event for the cancel button; it does not close anything itself.
     */
    object CancelClickLogger : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface?, which: Int) {
            EventCollector.instance.track("course_skjm_skdf_Bqx")
        }
    }

    // 依赖注入取实例用的类型引用
    class UserInfoCacheKey : o<UserInfoCache>()

    /**
     * Type reference used to fetch the SessionResourceDataSource held in dataSource.
     */
    class SessionResourceKey : o<SessionResourceDataSource>()

    /**
     * Searches the list by index. A missing record is created and added in memory, but it is
     * persisted only when a caller passes it to saveRecord.
     */
    private fun getOrCreateRecord(index: Int): RateRecord {
        var record = rateRecords.firstOrNull { it.index == index }
        if (record == null) {
            record = RateRecord(index)
            rateRecords.add(record)
        }
        return record
    }

    fun setPicRate(index: Int, picId: String) {
        // Both calls return the same record, because the first call adds it to the list.
        getOrCreateRecord(index).picId = picId
        saveRecord(getOrCreateRecord(index))
    }

    /**
     * With isNeedSave, a missing rate time is stamped and saved first. The request sends the
     * record's current start and rate times; in the tool mode the method returns before any
     * request is made.
     */
    fun submitImageExplainTime(index: Int, isNeedSave: Boolean = false) {
        val record = getOrCreateRecord(index)
        if (isNeedSave) {
            /**
             * 如果还没有打分时间，则先记录一次打分时间
             */
            if (record.rateTime == 0L) {
                submitRateTime(index)
            }
        }
        if (userInfo.isFudaoTool()) {
            return
        }
        dataSource.submitImageExplainTime(record.picId, ImageExplainTime(record.startTime, record.rateTime)
        ).subscribeBy(error = {
            baseActivity.toast(it.errorMessage())
        }, nextAction = {
            baseActivity.toast(it.msg)
        })
    }

    fun submitRateTime(index: Int) {
        val record = getOrCreateRecord(index)
        record.rateTime = System.currentTimeMillis()
        saveRecord(record)
    }

    /**
     * Stamps the start time and persists it. Confirming the dialog later adds the rate time, so
     * the pair spans the time from start to rating.
     */
    fun markRateTime(index: Int) {
        val record = getOrCreateRecord(index)
        record.startTime = System.currentTimeMillis()
        saveRecord(record)
    }

    /**
     * Every change to a record goes through the shared cache, which resumeTool reads back.
     */
    private fun saveRecord(record: RateRecord) {
        FudaoCache.getInstance().saveRateRecord(record)
    }

    companion object {
        private const val SP_SHOW_RATE_BUTTON_GUIDE = "show_rate_button_guide"
    }
}
