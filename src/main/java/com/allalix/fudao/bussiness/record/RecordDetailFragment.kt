/*
 * Shows the order that an order-type lesson record belongs to, loaded through OrderDataSource by
 * the "order_id" argument. Without an order id it shows a notice and sends no request. The result
 * is observed on the main thread, the progress is removed in doFinally, and the subscription joins
 * the fragment's composite disposable. The back button finishes RecordDetailActivity when this
 * fragment is that activity's own page; otherwise the fragment removes itself.
 */
package com.allalix.fudao.bussiness.record

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.allalix.fudao.R
import com.allalix.fudaoutil.extensions.format.formatCentsTwoDecimals
import com.allalix.fudaoutil.extensions.format.toFormat
import com.allalix.fudaoutil.extensions.getMessageForUser
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.ClassPackageLevel
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.OrderDetail
import com.allalix.hfs.fudao.datasource.di.DataSourceKodeinHolder
import com.allalix.hfs.fudao.datasource.repositories.OrderDataSource
import com.allalix.hfs.fudao.mvp.BaseFragment
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.addTo
import org.kodein.di.direct
import org.kodein.di.generic.instance
import java.util.Date

/**
 * 订单类课时记录（换课、退课、升级等）的详情：显示记录所属订单。
 */
class RecordDetailFragment : BaseFragment() {

    /**
     * Resolved from Kodein on first use, which happens only when an order id exists.
     */
    private val orderDataSource: OrderDataSource by lazy {
        DataSourceKodeinHolder.module.direct.instance<OrderDataSource>()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_record_detail, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<View>(R.id.backIv).setOnClickListener {
            // With no parent fragment inside RecordDetailActivity, this is the activity's only
            // page, so the activity finishes instead of being left empty.
            if (parentFragment == null && activity is RecordDetailActivity) {
                activity?.finish()
            } else {
                // A plain removal with no back-stack entry.
                requireFragmentManager().beginTransaction().remove(this).commit()
            }
        }
        val orderId = arguments?.getString("order_id")
        // Covers both null and "": the notice is shown and the method returns before any progress
        // or request.
        if (orderId.isNullOrEmpty()) {
            text(R.id.nameTv, "该记录没有关联订单")
            return
        }
        showProgress()
        orderDataSource.loadOrderDetail(orderId)
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally { dismissProgress() }
                .subscribe({
                    // Only code 0 with non-null data fills the page; any other response shows the
                    // server's msg, and a thrown error shows its user message.
                    if (it.code == 0 && it.data != null) showOrder(it.data!!) else toast(it.msg)
                }, { toast(it.getMessageForUser()) })
                .addTo(compositeDisposable())
    }

    private fun showOrder(order: OrderDetail) {
        text(R.id.nameTv, order.name)
        text(R.id.noTv, "订单编号：${order.no}")
        // createTime is read as epoch milliseconds.
        text(R.id.timeTv, Date(order.createTime).toFormat("yyyy-MM-dd HH:mm"))
        text(R.id.amountTv, "${order.amount.formatCentsTwoDecimals()}元")
        // Each period becomes level text + amount + "课时", joined with "、": periods of 10 and 5
        // give "<level>10课时、<level>5课时".
        text(R.id.periodsTv, order.periods.joinToString("、") {
            levelText(it.level) + it.amount + "课时"
        })
    }

    /**
     * requireView throws IllegalStateException once the fragment's view is gone.
     */
    private fun text(id: Int, value: String) {
        requireView().findViewById<TextView>(id).text = value
    }

    /**
     * A level that matches no ClassPackageLevel value shows the BASIC level's text.
     */
    private fun levelText(level: Int): String =
            ClassPackageLevel.values().firstOrNull { it.value == level }?.levelText() ?: ClassPackageLevel.BASIC.levelText()
}
