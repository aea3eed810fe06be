/*
 * Binds PeacticeReportInfo items to item_practice_record rows, showing submit time, duration and
 * correct count. Each row has a button that opens a report. The item type picks which report is
 * opened. The data source's activity-mode flag decides how it opens: by starting an Activity, or
 * by posting a CommonPageChangeEvent with the matching fragment on EventBus.
 */
package com.allalix.fudao.record.practice

import android.annotation.SuppressLint
import android.content.Context
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.allalix.button.YxButton
import com.allalix.fudao.R
import com.allalix.fudao.common.event.CommonPageChangeEvent
import com.allalix.fudao.bao_po.BaoPoReportActivity
import com.allalix.fudao.report.baopo.BaoPoReportFragment
import com.allalix.fudao.beforeclass.report.PracticeBeforeClassReportActivity
import com.allalix.fudao.report.lesson.PracticeReportFragment
import com.allalix.fudao.utils.formatTime
import com.allalix.fudaoutil.extensions.format.toFormat
import com.allalix.hfs.fudao.datasource.DataSource
import com.allalix.hfs.fudao.datasource.EventBus
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.PeacticeReportInfo
import com.allalix.hfs.fudao.datasource.di.DataSourceKodeinHolder
import org.kodein.di.direct
import org.kodein.di.generic.instance
import java.util.Date

/**
 * timeTableId is shared by every row and forwarded to whichever report a row opens.
 */
class PracticeRecordListAdapter(
        private val context: Context,
        private val timeTableId: String,
        private val appInfo: DataSource = DataSourceKodeinHolder.module.direct.instance()
) : BaseQuickAdapter<PeacticeReportInfo, BaseViewHolder>(R.layout.item_practice_record) {

    @SuppressLint("SetTextI18n")
    override fun convert(helper: BaseViewHolder, item: PeacticeReportInfo) {
        // Date(Long) reads respondenceTime as epoch milliseconds and formats it as year.month.day
        // with 24-hour time.
        helper.getView<TextView>(R.id.tv_left_item_record).text = Date(item.respondenceTime).toFormat("yyyy.MM.dd HH:mm")
        helper.getView<TextView>(R.id.tv_time_item_record).text = item.duration.formatTime()
        // The lint suppression covers this concatenated Chinese label, which is built inline
        // rather than taken from a string resource.
        helper.getView<TextView>(R.id.tv_bottom_item_record).text = "做对${item.correctNum}题"
        helper.getView<YxButton>(R.id.btn_item_record).setOnClickListener {
            // Any type other than these three, including an empty one, goes to the BaoPo report.
            // The three listed types go to the before-class practice report.
            if (item.type != "beforeClass"
                    && item.type != "capacity"
                    && item.type != "mistakes") {
                if (appInfo.isActivityMode()){
                    BaoPoReportActivity.start(context, item.id, timeTableId, item.type)
                }else{
                    // Unlike the Activity path, the fragment also receives the fixed source tag
                    // "lesson_practice".
                    EventBus.post(CommonPageChangeEvent(
                            BaoPoReportFragment.newInstance(item.id, timeTableId, "lesson_practice", item.type),
                            "BaoPoReportFragment"))
                }
            } else {
                if (appInfo.isActivityMode()){
                    // Same arguments as the fragment path below, which uses PracticeReportFragment
                    // instead.
                    PracticeBeforeClassReportActivity.start(context, item.id, timeTableId, item.type)
                }else{
                    EventBus.post(CommonPageChangeEvent(
                            PracticeReportFragment.newInstance(item.id, timeTableId, item.type),
                            "PracticeReportFragment"))
                }
            }
        }
    }
}
