/*
 * Binds each OrderRecord to a row of item_order_record showing its number, adjusted title, status
 * text and colour, apply time and refund total. The end time is shown only for the statuses
 * success, cancel and fail. Tapping a row opens OrderRecordDetailActivity with the record's id and
 * status.
 */
package com.allalix.fudao.bussiness.orderafter

import android.annotation.SuppressLint
import android.content.Intent
import android.support.v4.content.ContextCompat
import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.allalix.fudao.R
import com.allalix.fudaoutil.extensions.format.formatCentsTwoDecimals
import com.allalix.hfs.fudao.extensions.view.onClick
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.OrderRecord
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.OrderRefundRecordStatusDef
import java.text.SimpleDateFormat
import java.util.Date

class OrderRecordAdapter : BaseQuickAdapter<OrderRecord, BaseViewHolder>(R.layout.item_order_record) {

    /**
     * Formats times with the device's default time zone and locale; createTime and handleTime are
     * treated as epoch milliseconds.
     */
    @SuppressLint("SimpleDateFormat")
    private val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm")

    override fun convert(helper: BaseViewHolder, item: OrderRecord) {
        helper.getView<TextView>(R.id.orderNoTv).text = "售后单号：${item.no}"
        // Rewrites the first occurrence of each of two fixed phrases in the order name before
        // display; the stored name is left unchanged.
        val titleName = item.orderName.replaceFirst("提分", "提升").replaceFirst("智能作业", "智能练习")
        helper.getView<TextView>(R.id.titleNameTv).text = titleName

        // Worked case: toReviewTime 30 gives a limit of 30 × 60 × 1000 = 1,800,000 ms, so a record
        // created 40 minutes before serviceMills shows the checking text, and one created 10
        // minutes before shows the submitted text.
        if (item.status == "pending_process") {
            // Pending longer than the review time (minutes): show as being checked
            if (item.serviceMills - item.createTime > item.toReviewTime * 60 * 1000) {
                helper.getView<TextView>(R.id.orderStatusTv).text = (OrderRefundRecordStatusDef.parseMsg("checking"))
            } else {
                helper.getView<TextView>(R.id.orderStatusTv).text = ("提交申请")
            }
        } else {
            helper.getView<TextView>(R.id.orderStatusTv).text = (OrderRefundRecordStatusDef.parseMsg(item.status))
        }

        val isSuccess = item.status == "success"
        val endTimeFlag = isSuccess || item.status == "cancel" || item.status == "fail"

        // Both branches set a colour, so a recycled row never keeps the colour of the record it
        // showed before.
        when(item.status) {
            "success", "cancel", "fail" -> {
                helper.getView<TextView>(R.id.orderStatusTv).setTextColor(ContextCompat.getColor(mContext,R.color.text_desc))
            }
            else -> {
                helper.getView<TextView>(R.id.orderStatusTv).setTextColor(ContextCompat.getColor(mContext,R.color.base_orange))
            }
        }

        helper.getView<TextView>(R.id.orderTypeTv).text = "售后类型：${item.type}"
        helper.getView<TextView>(R.id.applyTimeTv).text = "申请时间：${dateFormat.format(Date(item.createTime))}"

        // Visibility is set in both branches for the same reason: rows are recycled, so a hidden
        // end time must be hidden again explicitly.
        if (!endTimeFlag){
            helper.getView<TextView>(R.id.endTimeTv).visibility = View.GONE
        } else{
            helper.getView<TextView>(R.id.endTimeTv).visibility = View.VISIBLE
            helper.getView<TextView>(R.id.endTimeTv).text = "结束时间：${dateFormat.format(Date(item.handleTime))}"
        }

        // Sums refund amounts as integers, e.g. 1500 and 250 give 1750, which is then passed to
        // formatCentsTwoDecimals; an empty refunds list gives 0.
        var total = 0
        for (it in item.refunds) {
            total += it.amount
        }
        helper.getView<TextView>(R.id.priceTv).text = total.formatCentsTwoDecimals()

        // The detail title extra is not set here, so the detail screen receives null for it.
        helper.itemView.onClick {
            val intent = Intent(mContext, OrderRecordDetailActivity::class.java)
            intent.putExtra(OrderRecordDetailActivity.KEY_RECORD_ID, item.id)
            intent.putExtra(OrderRecordDetailActivity.KEY_RECORD_STATUS, item.status)
            intent.putExtra(OrderRecordDetailActivity.KEY_DETAIL_FROM, "OrderRecordAdapter")
            mContext.startActivity(intent)
        }
    }
}
