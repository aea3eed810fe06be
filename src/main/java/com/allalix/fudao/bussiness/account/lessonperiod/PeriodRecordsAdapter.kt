/*
 * Binds transaction records to list rows, adding a pay button and a countdown for pending orders.
 * onNewDataShown must be called after new data is set. It anchors the server time and starts a
 * once-a-second ticker that re-binds the pending rows, so convert recomputes their time left.
 * release stops the ticker.
 */
package com.allalix.fudao.bussiness.account.lessonperiod

import android.os.SystemClock
import android.view.View
import com.allalix.fudao.res.LayoutIds
import com.allalix.fudao.res.ViewIds
import com.allalix.fudaoutil.extensions.format.formatCentsTwoDecimals
import com.allalix.fudaoutil.extensions.format.toFormat
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.PeriodRecordStyleDef
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.TransactionRecord
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.Date
import java.util.concurrent.TimeUnit

/**
 * 课时记录列表。待支付的记录（recordStyle PENDING_ORDER）带“去支付”按钮和剩余支付时间，
 * 剩余时间按服务器时间（记录的 serviceMills）每秒刷新。
 */
class PeriodRecordsAdapter(private val presenter: PeriodRecordsContract.Presenter)
    : BaseQuickAdapter<TransactionRecord, BaseViewHolder>(LayoutIds.periodItem) {

    /** Server time when the list was shown, and the device's clock at that moment. */
    private var serverMillsAtShow = 0L
    private var elapsedAtShow = 0L
    /**
     * Replaced on each onNewDataShown, and running only while the data holds a pending order.
     */
    private var ticker: Disposable? = null

    override fun convert(helper: BaseViewHolder, item: TransactionRecord) {
        val pending = item.recordStyle == PeriodRecordStyleDef.PENDING_ORDER
        // A pending order's amount is what it costs (cents); other records count lesson periods.
        val amount = when {
            pending -> "¥${item.amount.formatCentsTwoDecimals()}"
            // Lesson periods get an explicit plus sign when zero or more: 3 shows "+3课时", 0 shows
            // "+0课时" and -2 shows "-2课时".
            item.amount >= 0 -> "+${item.amount}课时"
            else -> "${item.amount}课时"
        }
        helper.setText(ViewIds.recordDescription, item.remark)
                .setText(ViewIds.recordAmount, amount)
                .setText(ViewIds.recordTime, Date(item.time).toFormat("yyyy年MM月dd日 HH:mm"))
                .addOnClickListener(ViewIds.recordItem)
        // The pay button and deadline are visible only on pending rows and gone on all others, so
        // recycled rows never keep them.
        helper.setGone(ViewIds.pay, pending)
        helper.setGone(ViewIds.payDeadline, pending)
        if (pending) {
            // The listener is set on every bind because rows are reused for other records.
            helper.getView<View>(ViewIds.pay).setOnClickListener { presenter.openBuyPlan(item) }
            helper.setText(ViewIds.payDeadline, deadlineText(item))
        }
    }

    private fun deadlineText(item: TransactionRecord): String {
        // The current server time is estimated as the anchor plus the elapsed realtime since then,
        // which changes to the device clock do not affect.
        val now = serverMillsAtShow + (SystemClock.elapsedRealtime() - elapsedAtShow)
        // Seconds left in the 24-hour window counted from the record's time, never below zero. For
        // example, 3725 seconds formats as 01:02:05, and zero shows 已超时.
        val left = (item.time + PAY_WINDOW_MS - now).coerceAtLeast(0L) / 1000
        return if (left == 0L) "已超时" else String.format("剩余支付时间 %02d:%02d:%02d", left / 3600, left / 60 % 60, left % 60)
    }

    /**
     * Takes the server's clock from the records just shown and ticks the pending records' time
     * left once a second.
     */
    fun onNewDataShown() {
        // The first record's serviceMills is used as server time; an empty list or a non-positive
        // value falls back to the device clock.
        serverMillsAtShow = data.firstOrNull()?.serviceMills?.takeIf { it > 0 } ?: System.currentTimeMillis()
        elapsedAtShow = SystemClock.elapsedRealtime()
        ticker?.dispose()
        if (data.any { it.recordStyle == PeriodRecordStyleDef.PENDING_ORDER }) {
            ticker = Flowable.interval(1, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe {
                        data.forEachIndexed { index, record ->
                            if (record.recordStyle == PeriodRecordStyleDef.PENDING_ORDER) {
                                // Data indexes are shifted by the header count to get adapter
                                // positions.
                                notifyItemChanged(index + headerLayoutCount)
                            }
                        }
                    }
        }
    }

    fun release() {
        ticker?.dispose()
        ticker = null
    }

    companion object {
        /** How long a pending order waits for its payment. */
        const val PAY_WINDOW_MS = 24 * 3600 * 1000L
    }
}
