/*
 * Shows one after-sale record, chosen by the "record_id" argument, and lets the user withdraw it
 * or go on to confirm its refund. onViewCreated creates the presenter first, then wires both
 * buttons, then asks for the detail. showDetail fills every text and picks the visible button from
 * the record's status. showRefundResult shows a message and loads the detail again, so the status
 * and buttons refresh. The confirm button does not go through the presenter: it loads the refund
 * period itself and opens ApplyRefundFragment in the activity's container, with a back-stack
 * entry.
 */
package com.allalix.fudao.bussiness.orderafter

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.allalix.base.uiSubscribeBy
import com.allalix.fudao.R
import com.allalix.fudao.bussiness.refund.ApplyRefundFragment
import com.allalix.fudaoutil.extensions.addFragmentWithBacktask
import com.allalix.fudaoutil.extensions.getMessageForUser
import com.allalix.fudaoutil.util.bind
import com.allalix.fudaoutil.extensions.format.formatCentsTwoDecimals
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.AfterSaleDetailData
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.OrderRefundRecordStatusDef
import com.allalix.hfs.fudao.datasource.di.DataSourceKodeinHolder
import com.allalix.hfs.fudao.datasource.repositories.OrderRefundDataSource
import com.allalix.hfs.fudao.extensions.view.onClick
import com.allalix.hfs.fudao.mvp.BaseFragment
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import org.kodein.di.direct
import org.kodein.di.generic.instance

/**
 * 售后详情: one after-sale application; one still waiting to be handled can be withdrawn, one
 * reviewed is confirmed on the refund page.
 */
class OrderRecordDetailFragment : BaseFragment(), AfterSaleDetailContract.View {

    /**
     * Assigned in onViewCreated; reading it earlier throws UninitializedPropertyAccessException.
     */
    override lateinit var presenter: AfterSaleDetailContract.Presenter

    /**
     * Date(Long) reads createTime and handleTime as epoch milliseconds; the pattern shows them to
     * the minute, in the device's locale.
     */
    private val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault())

    /**
     * Falls back to an empty string when there are no arguments or no "record_id", and that empty
     * id is still sent in every request below.
     */
    private val recordId: String
        get() = arguments?.getString("record_id") ?: ""

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater.inflate(R.layout.fragment_order_record_detail, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The presenter must exist before the click listeners can fire and before the load below.
        presenter = AfterSaleDetailPresenter(this)
        view.findViewById<View>(R.id.cancelBtn).onClick { presenter.cancelRefund(recordId) }
        view.findViewById<View>(R.id.confirmBtn).onClick { openRefund() }
        showProgress()
        presenter.getAfterSaleDetail(recordId)
    }

    override fun showDetail(detail: AfterSaleDetailData?) {
        // Returns without effect when the view is already gone or the detail is null, so a late
        // response touches no views.
        val root = view ?: return
        detail ?: return
        // A "detail_title" argument, when present, replaces the order name from the server.
        root.findViewById<TextView>(R.id.titleNameTv).text = arguments?.getString("detail_title") ?: detail.orderName
        root.findViewById<TextView>(R.id.orderNoTv).text = "售后单号：${detail.no}"
        root.findViewById<TextView>(R.id.orderStatusTv).text = OrderRefundRecordStatusDef.parseMsg(detail.status)
        root.findViewById<TextView>(R.id.applyTimeTv).text = "申请时间：${dateFormat.format(Date(detail.createTime))}"
        // Only "success", "cancel" and "fail" count as finished; for any other status, such as
        // "pending_process", the end time is hidden, though its text is still set.
        val ended = detail.status == "success" || detail.status == "cancel" || detail.status == "fail"
        root.findViewById<TextView>(R.id.endTimeTv).apply {
            visibility = if (ended) View.VISIBLE else View.GONE
            text = "结束时间：${dateFormat.format(Date(detail.handleTime))}"
        }
        // Adds up the amounts of all refunds before formatting: refunds of 1000 and 550 give 1550.
        root.findViewById<TextView>(R.id.priceTv).text = detail.refunds.sumBy { it.amount }.formatCentsTwoDecimals()
        // Only an application nobody has handled yet can be withdrawn.
        root.findViewById<View>(R.id.cancelBtn).visibility =
                if (detail.status == "pending_process") View.VISIBLE else View.GONE
        // Any status other than "pending_process" and "wait_confirm" hides both buttons.
        root.findViewById<View>(R.id.confirmBtn).visibility =
                if (detail.status == "wait_confirm") View.VISIBLE else View.GONE
    }

    /** The reviewed refund, what it gives back and through which channels, on the refund page. */
    private fun openRefund() {
        // Taken straight from the Kodein module on each tap.
        val dataSource: OrderRefundDataSource = DataSourceKodeinHolder.module.direct.instance()
        showProgress()
        // The error path shows a message, onFinally removes the progress on both paths, and the
        // success block opens the refund page.
        dataSource.loadRefundPeriod(recordId).uiSubscribeBy(onError = {
            toast(it.getMessageForUser())
        }, onFinally = {
            dismissProgress()
        }) {
            requireActivity().addFragmentWithBacktask(ApplyRefundFragment().apply {
                arguments = Bundle().apply {
                    putString(ApplyRefundFragment.REFUNDS_ORDER_ID, recordId)
                    // OkButtonClickListener later reads REFUNDS_DATA back as a RefundPeriod and
                    // REFUNDS_ORDER_ID as the refundId it confirms.
                    putSerializable(ApplyRefundFragment.REFUNDS_DATA, it.data)
                }
            }, R.id.container, "ApplyRefundFragment")
        }.bind(this)
    }

    override fun showRefundResult(message: String) {
        toast(message)
        // Loads the detail again so the status text and the buttons match the new state.
        presenter.getAfterSaleDetail(recordId)
    }
}
