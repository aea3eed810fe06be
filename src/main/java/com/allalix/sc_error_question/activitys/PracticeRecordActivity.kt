/*
 * Shows one page of practice records for an error question and opens a record's result when
 * tapped. The error-question id comes in through the intent and goes both to the presenter and to
 * each result page opened. The presenter reaches the list, refresh and empty-page helpers through
 * the View contract. All of these are set in onCreate before the first onPageLoaded call. A
 * pull-to-refresh calls refresh, and scrolling to the end calls loadMore.
 */
package com.allalix.sc_error_question.activitys

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.RecyclerView
import com.allalix.base.DefaultViewDelegate
import com.allalix.base.RefreshDelegate
import com.allalix.fudao.homework.R
import com.allalix.fudaobase.mvp.SwipeRefreshDelegate
import com.allalix.fudaoutil.extensions.format.toFormat
import com.allalix.fudaoview.weight.emptyError.EmptyErrorPageBuilder
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.PractiseRecordInfo
import com.allalix.hfs.fudao.mvp.BaseActivity
import com.allalix.sc_error_question.vps.PractiseRecordPresenter
import com.allalix.sc_error_question.vps.contracts.PractiseRecordContract
import com.allalix.yxdnaui.YxTitleBar1b
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import java.util.Date

/** The practices made on one error question; a practice opens its result. */
class PracticeRecordActivity : BaseActivity(), PractiseRecordContract.View {

    /**
     * Set in onCreate; the adapter's listeners call it only when the user acts, after it has been
     * assigned.
     */
    override lateinit var presenter: PractiseRecordContract.Presenter
    override lateinit var refreshDelegate: RefreshDelegate
    override lateinit var dataListDelegate: BaseQuickAdapter<PractiseRecordInfo, *>
    /**
     * Built lazily on first use, so the retry action can use the presenter that onCreate has
     * already set.
     */
    override val defaultViewDelegate: DefaultViewDelegate by lazy {
        EmptyErrorPageBuilder(this).apply {
            emptyHint("还没有练习记录，快去练练吧~")
            retryAction { presenter.onPageLoaded() }
        }.build()
    }

    companion object {
        /**
         * The id is sent under the key that onCreate reads back.
         */
        fun start(ctx: Context, mistakeId: String) {
            ctx.startActivity(Intent(ctx, PracticeRecordActivity::class.java).putExtra("key_of_mistake_id", mistakeId))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_practice_record)
        // A missing extra becomes an empty id, which the presenter and the result pages still
        // receive.
        val mistakeId = intent.getStringExtra("key_of_mistake_id") ?: ""
        findViewById<YxTitleBar1b>(R.id.titleBar).apply {
            setTitle("练习记录")
            leftIconView.setOnClickListener { finish() }
        }
        presenter = PractiseRecordPresenter(this, mistakeId)
        val recyclerView = findViewById<RecyclerView>(R.id.recyclerView)
        // An adapter whose data list is the one the presenter fills and pages through.
        object : BaseQuickAdapter<PractiseRecordInfo, BaseViewHolder>(R.layout.item_mistake_practice_record) {
            override fun convert(helper: BaseViewHolder, item: PractiseRecordInfo) {
                helper.setText(R.id.tv_name, item.name)
                // createTime is taken as epoch milliseconds and shown as year.month.day
                // hour:minute.
                helper.setText(R.id.tv_time, Date(item.createTime).toFormat("yyyy.MM.dd HH:mm"))
                // For example, correctNum 3 and totalNum 5 show as "做对3/5题".
                helper.setText(R.id.tv_result, "做对${item.correctNum}/${item.totalNum}题")
            }
        }.apply {
            bindToRecyclerView(recyclerView)
            setOnLoadMoreListener({ presenter.loadMore() }, recyclerView)
            // The position indexes the adapter's current data, so the record's own id is passed
            // with the error question's id.
            setOnItemClickListener { _, _, position ->
                PracticeResultActivity.startPractice(this@PracticeRecordActivity, data[position].id, mistakeId)
            }
        }.let { dataListDelegate = it }
        val refreshLayout = findViewById<SwipeRefreshLayout>(R.id.refreshLayout)
        refreshDelegate = SwipeRefreshDelegate(refreshLayout)
        refreshLayout.setOnRefreshListener { presenter.refresh() }
        // Load-more starts off until the first page is in.
        enableLoadMore(false)
        // Called last, after presenter, refreshDelegate and dataListDelegate are all assigned.
        presenter.onPageLoaded()
    }
}
