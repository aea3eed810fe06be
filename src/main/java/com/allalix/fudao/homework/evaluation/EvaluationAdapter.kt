/*
 * Binds each StageEvaluation to a list row showing its name, its deadline and a status label that
 * acts as the row's action. The deadline is yellow for uncommitted items and gray otherwise.
 * Clicking the label opens answering for uncommitted items, or the report page for other clickable
 * statuses. In both cases dataSource.isNativeEnabled() chooses between a native screen and a
 * host-driven path: the onItemClick callback for answering, an EventBus-posted fragment for the
 * report.
 */
package com.allalix.fudao.homework.evaluation

import android.support.v4.content.ContextCompat
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.allalix.fudao.common.bosslog.BossLogCollector
import com.allalix.fudao.common.event.EvaluationEvent
import com.allalix.fudao.homework.HomeworkColors
import com.allalix.fudao.homework.HomeworkIds
import com.allalix.fudao.homework.HomeworkLayouts
import com.allalix.fudao.homework.activity.DoHomeworkActivity
import com.allalix.fudao.web.WebIntentFactory
import com.allalix.fudao.web.WebViewFragment
import com.allalix.hfs.fudao.mvp.BaseFragment
import com.allalix.fudaoutil.extensions.format.toFormat
import com.allalix.fudaoutil.extensions.view.onceClick
import com.allalix.fudaoview.weight.span.build
import com.allalix.hfs.fudao.datasource.AppConfig
import com.allalix.hfs.fudao.datasource.DataSource
import com.allalix.hfs.fudao.datasource.EventBus
import com.allalix.hfs.fudao.datasource.cache.DataSourceSettings
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.StageEvaluation
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.StageEvaluationStatusDef
import com.allalix.hfs.fudao.datasource.di.DataSourceKodeinHolder
import java.util.Date
import org.kodein.di.direct
import org.kodein.di.generic.instance

/**
 * @description: 测评列表展示
 */
class EvaluationAdapter(
        val onItemClick: (StageEvaluation) -> Unit)
    : BaseQuickAdapter<StageEvaluation, BaseViewHolder>(HomeworkLayouts.ITEM_EVALUATION) {
    private val dataSource: DataSource = DataSourceKodeinHolder.module.direct.instance()
    /**
     * One Date is shared by all rows and overwritten on each bind, then read back right away for
     * formatting, so no Date is allocated per row.
     */
    private val dateLazy = lazy { Date() }
    /**
     * Colours are resolved from mContext on first bind and then cached for the adapter's lifetime.
     */
    private val grayColorLazy = lazy { ContextCompat.getColor(mContext, HomeworkColors.GRAY) }
    private val yellowColorLazy = lazy { ContextCompat.getColor(mContext, HomeworkColors.YELLOW) }

    private val mDate
        get() = dateLazy.value
    private val grayColor
        get() = grayColorLazy.value
    private val yellowColor
        get() = yellowColorLazy.value

    override fun convert(holder: BaseViewHolder, item: StageEvaluation) {
        with(item) {
            // Date.time takes milliseconds, so answerDeadline is treated as an epoch-millisecond
            // timestamp.
            mDate.time = answerDeadline
            holder.setText(HomeworkIds.NAME, item.name)
            val deadTime = mDate.toFormat("MM月dd日HH：mm")
            holder.setText(HomeworkIds.DEADLINE, build {
                // Yellow marks deadlines still awaiting an answer; every other status is shown in
                // gray.
                if (status == "uncommitted") {
                    foregroundColor(yellowColor) { addText(deadTime) }
                } else {
                    foregroundColor(grayColor) { addText(deadTime) }
                }
            })

            val tvStatus = holder.getView<TextView>(HomeworkIds.STATUS)
            tvStatus.text = StageEvaluationStatusDef.toStudentStatus(item.status)
            // Only the status label carries the click. The event is logged before the clickability
            // check, so taps on non-clickable statuses are still counted.
            tvStatus onceClick {
                BossLogCollector.logEvent("fx_jdcpym_ckbg_click")
                if (!StageEvaluationStatusDef.isItemClickable(item.status)) {
                    return@onceClick
                }
                if (item.status == "uncommitted") {
                    // The deadline is saved in shared settings before either answering path opens.
                    DataSourceSettings.INSTANCE.setExpireTime(item.answerDeadline)
                    // Native mode starts the answering activity directly; otherwise the host
                    // handles it through onItemClick.
                    if (dataSource.isNativeEnabled()) {
                        DoHomeworkActivity.startStageEvaluation(tvStatus.context, item.id)
                    } else {
                        onItemClick(item)
                    }
                } else {
                    if (dataSource.isNativeEnabled()) {
                        // Both report branches load the same path with the evaluation id; native
                        // mode opens it as a standalone web activity.
                        mContext.startActivity(WebIntentFactory.createWebIntent(mContext, AppConfig.baseUrl, "测评报告", "/phase.html#/report?stageEvaluationId=${item.id}&mobile=true"));
                    } else {
                        BossLogCollector.logEvent("zycp_jdcp_ckbg_click")
                        // Non-native mode wraps the report in a fragment and posts it on EventBus,
                        // tagged "WebViewFragment", for a subscriber to show.
                        val stageEvaluationFragment = WebViewFragment.newInstance("测评报告", AppConfig.baseUrl, "/phase.html#/report?stageEvaluationId=${item.id}&mobile=true", true) as BaseFragment
                        EventBus.post(EvaluationEvent(stageEvaluationFragment, "WebViewFragment"))
                    }
                }
            }
        }
    }
}
