/*
 * Lists practice records page by page and opens the report of the record whose button is tapped.
 * Whether the intent carries chapterId decides two things: which of the two presenters loads the
 * records, and, in openReport, which report opener gets the intent's extras. So the start overload
 * used picks both. The adapter's load-more callback calls presenter.loadMore. The presenter
 * answers through addRecords or showLoadError, which set the adapter's load-more state.
 */
package com.allalix.fudao.record.capsule

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.widget.TextView
import com.allalix.button.YxButton
import com.allalix.fudao.R
import com.allalix.fudao.beforeclass.report.PracticeBeforeClassReportActivity
import com.allalix.fudao.utils.formatTime
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.CapsulePracticeRecord
import com.allalix.hfs.fudao.mvp.BaseActivity
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The practice records of a smart plan's evaluation, or of one capsule's practice of a plan; each
 * opens its report.
 */
class CapsuleRecordListActivity : BaseActivity(), CapsuleRecordContract.View {

    companion object {
        /** The records of an evaluation. */
        fun start(ctx: Context, smartPlanId: String, capsuleId: Long) {
            ctx.startActivity(Intent(ctx, CapsuleRecordListActivity::class.java)
                    .putExtra("smartPlanId", smartPlanId)
                    .putExtra("capsuleId", capsuleId))
        }

        /** The records of a capsule's practice of a plan. */
        fun start(ctx: Context, smartPlanId: String, capsuleId: Long, chapterId: Long, position: String,
                  dimensionType: String, practiceType: String, capsuleType: String) {
            // These key strings must match the ones read back in onCreate and openReport exactly,
            // odd spellings included.
            ctx.startActivity(Intent(ctx, CapsuleRecordListActivity::class.java)
                    .putExtra("smartPlanId", smartPlanId)
                    .putExtra("capsuleId", capsuleId)
                    .putExtra("chapterId", chapterId)
                    .putExtra("position", position)
                    .putExtra("key_of_dimension_ype", dimensionType)
                    .putExtra("key_of_practice_ype", practiceType)
                    .putExtra("capsuleType", capsuleType))
        }
    }

    private lateinit var presenter: CapsuleRecordContract.Presenter
    private val adapter = RecordAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_practice_record_list)
        // A missing plan id becomes an empty string and a missing capsule id becomes 0, so neither
        // fails here.
        val smartPlanId = intent.getStringExtra("smartPlanId") ?: ""
        val capsuleId = intent.getLongExtra("capsuleId", 0)
        // Only the second start overload puts chapterId, so its presence marks a capsule's
        // practice. The dimension type and capsule type are not passed to the presenter and are
        // read only in openReport.
        presenter = if (intent.hasExtra("chapterId")) {
            SmartPlanRecordPresenter(this, smartPlanId, capsuleId, intent.getLongExtra("chapterId", 0),
                    intent.getStringExtra("position") ?: "", intent.getStringExtra("key_of_practice_ype") ?: "")
        } else {
            CapsuleRecordPresenter(this, smartPlanId, capsuleId)
        }
        // The list is built in code and added into the layout's container, so the layout file
        // holds no RecyclerView.
        val list = RecyclerView(this).apply {
            layoutManager = LinearLayoutManager(this@CapsuleRecordListActivity)
            adapter = this@CapsuleRecordListActivity.adapter
        }
        findViewById<android.widget.FrameLayout>(R.id.container).addView(list)
        // Registered before the first load, so the adapter can ask for the following pages as the
        // user scrolls to the end.
        adapter.setOnLoadMoreListener({ presenter.loadMore() }, list)
        // Only the first page is requested here; every later page is asked for by the adapter's
        // load-more listener.
        presenter.loadMore()
    }

    override fun addRecords(records: List<CapsulePracticeRecord>, lastPage: Boolean) {
        adapter.addData(records)
        // loadMoreEnd stops further page requests, while loadMoreComplete lets the next scroll to
        // the end ask for another page.
        if (lastPage) adapter.loadMoreEnd() else adapter.loadMoreComplete()
    }

    override fun showLoadError() {
        // Marks the load-more footer as failed and shows a short toast; the records already shown
        // stay in the list.
        adapter.loadMoreFail()
        toast("获取失败")
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clearing disposes any pending page load, so its result never calls back into the
        // destroyed activity.
        presenter.disposables.clear()
    }

    private fun openReport(record: CapsulePracticeRecord) {
        val smartPlanId = intent.getStringExtra("smartPlanId") ?: ""
        val capsuleId = intent.getLongExtra("capsuleId", 0)
        if (intent.hasExtra("chapterId")) {
            // capsuleType falls back to syn_capsule only when the extra is null. The record's own
            // type goes to the report in both branches.
            PracticeBeforeClassReportActivity.openCapsule(this, record.id, smartPlanId, capsuleId, intent.getLongExtra("chapterId", 0),
                    intent.getStringExtra("capsuleType") ?: "syn_capsule", intent.getStringExtra("position") ?: "",
                    intent.getStringExtra("key_of_dimension_ype") ?: "", record.type)
        } else {
            // An evaluation's report always gets the fixed kind plan_evaluation.
            PracticeBeforeClassReportActivity.openPlan(this, record.id, smartPlanId, capsuleId, "plan_evaluation", record.type)
        }
    }

    inner class RecordAdapter : BaseQuickAdapter<CapsulePracticeRecord, BaseViewHolder>(R.layout.item_practice_record) {
        private val dateFormat = SimpleDateFormat("yyyy.MM.dd HH:mm", Locale.CHINA)

        @SuppressLint("SetTextI18n")
        override fun convert(helper: BaseViewHolder, item: CapsulePracticeRecord) {
            // respondenceTime is passed to Date's millisecond constructor, so it is read as epoch
            // milliseconds and shown in China's locale format.
            helper.getView<TextView>(R.id.tv_left_item_record).text = dateFormat.format(Date(item.respondenceTime))
            helper.getView<TextView>(R.id.tv_time_item_record).text = item.duration.formatTime()
            helper.getView<TextView>(R.id.tv_bottom_item_record).text = "做对${item.correctNum}题"
            helper.getView<YxButton>(R.id.btn_item_record).setOnClickListener { openReport(item) }
        }
    }
}
