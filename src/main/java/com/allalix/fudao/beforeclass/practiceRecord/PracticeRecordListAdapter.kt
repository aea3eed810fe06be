/*
 * Binds each PeacticeReportInfo to a record row showing its response time, duration and
 * correct-answer count, and decides where its report button leads. The types beforeClass, capacity
 * and mistakes open the practice report, and every other type opens the BaoPo report. appInfo's
 * mode flag picks between starting an activity and posting a page-change event that carries the
 * matching fragment through EventCenter.
 */
package com.allalix.fudao.beforeclass.practiceRecord

import android.annotation.SuppressLint
import android.content.Context
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.allalix.button.YxButton
import com.allalix.fudao.bao_po.BaoPoReportActivity
import com.allalix.fudao.bao_po.BaoPoReportFragment
import com.allalix.fudao.beforeclass.report.PracticeBeforeClassReportActivity
import com.allalix.fudao.beforeclass.report.PracticeReportFragment
import com.allalix.fudao.common.event.CommonPageChangeEvent
import com.allalix.fudao.homework.R
import com.allalix.fudao.utils.ExamTypeHelper
import com.allalix.fudaoutil.extensions.date.formatDate
import com.allalix.hfs.fudao.datasource.DataSourceConfig
import com.allalix.hfs.fudao.datasource.EventCenter
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.PeacticeReportInfo
import com.allalix.hfs.fudao.datasource.di.DataSourceDi
import java.util.Date
import org.kodein.di.direct
import org.kodein.di.generic.instance

class PracticeRecordListAdapter(private val context: Context,
                                private val timeTableId: String,
                                private val appInfo: DataSourceConfig = DataSourceDi.kodein.direct.instance()) : BaseQuickAdapter<PeacticeReportInfo,
        BaseViewHolder>(R.layout.item_record_practice_before_class) {

    @SuppressLint("SetTextI18n")
    override fun convert(helper: BaseViewHolder, item: PeacticeReportInfo) {
        // respondenceTime goes straight into Date, so it is read as epoch milliseconds and shown
        // as year.month.day hour:minute.
        helper.getView<TextView>(R.id.tv_left_item_record).text = formatDate(Date(item.respondenceTime), "yyyy.MM.dd HH:mm")
        helper.getView<TextView>(R.id.tv_time_item_record).text = ExamTypeHelper.format(item.duration)
        helper.getView<TextView>(R.id.tv_bottom_item_record).text = "做对${item.correctNum}题"
        helper.getView<YxButton>(R.id.check_report).setOnClickListener {
            // The check is exact string equality, so a null, differently cased or unknown type
            // falls to the BaoPo branch.
            if (item.type == "beforeClass" || item.type == "capacity" || item.type == "mistakes") {
                if (appInfo.isActivityMode()) {
                    PracticeBeforeClassReportActivity.start(context, item.id, timeTableId, item.type)
                } else {
                    // In fragment mode nothing starts here; whatever handles CommonPageChangeEvent
                    // receives the fragment and its tag.
                    EventCenter.post(CommonPageChangeEvent(PracticeReportFragment.newInstance(item.id, timeTableId, item.type), "PracticeReportFragment"))
                }
            } else {

                if (appInfo.isActivityMode()) {
                    BaoPoReportActivity.start(context, item.id, timeTableId, item.type)
                } else {
                    EventCenter.post(CommonPageChangeEvent(BaoPoReportFragment.newInstance(item.id, timeTableId, item.type), "BaoPoReportFragment"))
                }
            }
        }
    }
}
