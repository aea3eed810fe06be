/*
 * Lists the family's orders page by page in a pull-to-refresh list, each row with its name,
 * number, creation time and status. load(true) starts a new pagination and replaces the rows;
 * load(false) appends the next page of the current one. Refund-applied and refund-cancelled events
 * on the event bus reload from the first page, and every subscription is bound to the fragment. A
 * row's buttons open the apply-back page for that order, or ask the hosting activity, if it is an
 * OrderPageCallback, to add that order's after-sale record list.
 */
package com.allalix.fudao.bussiness.list

import android.content.Intent
import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.allalix.base.Pagination
import com.allalix.base.uiSubscribeBy
import com.allalix.fudao.R
import com.allalix.fudao.bussiness.OrderPageCallback
import com.allalix.fudao.bussiness.applyback.ApplyBackActivity
import com.allalix.fudaoutil.extensions.getMessageForUser
import com.allalix.fudaoutil.util.bind
import com.allalix.hfs.fudao.datasource.EventBus
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.Order
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.OrderStatus
import com.allalix.hfs.fudao.datasource.di.DataSourceKodeinHolder
import com.allalix.hfs.fudao.datasource.event.RefundAppliedEvent
import com.allalix.hfs.fudao.datasource.event.RefundCanceledEvent
import com.allalix.hfs.fudao.datasource.repositories.OrderDataSource
import com.allalix.hfs.fudao.extensions.view.onClick
import com.allalix.hfs.fudao.mvp.BaseFragment
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import io.reactivex.Flowable
import org.kodein.di.direct
import org.kodein.di.generic.instance
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * 我的订单: the family's orders, newest first. A paid order can be taken back (申请退款, the
 * apply-back page); every order shows its after-sale records, which its host stacks over the list.
 */
class OrderListFragment : BaseFragment() {

    private val dataSource: OrderDataSource = DataSourceKodeinHolder.module.direct.instance()
    /**
     * Replaced on each first-page load. Its identity is checked when a page arrives, to tell a
     * current reply from a stale one.
     */
    private var orders: Pagination<Order> = dataSource.loadOrders()
    private lateinit var refreshLayout: SwipeRefreshLayout
    val adapter = OrderAdapter()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater.inflate(R.layout.fragment_store_list, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        refreshLayout = view.findViewById(R.id.refreshLayout)
        val recyclerView = view.findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(requireContext())
        adapter.bindToRecyclerView(recyclerView)
        // Scrolling to the end loads the next page of the current pagination.
        adapter.setOnLoadMoreListener({ load(false) }, recyclerView)
        refreshLayout.setOnRefreshListener { load(true) }
        // An application or a withdrawn one changes the order's state: the list is read again.
        Flowable.merge(EventBus.observe<RefundAppliedEvent>(), EventBus.observe<RefundCanceledEvent>())
                .uiSubscribeBy { load(true) }.bind(this)
        load(true)
    }

    private fun load(first: Boolean) {
        // A new pagination rather than a reset of the old one, so a reply from the old one can be
        // told apart below.
        if (first) orders = dataSource.loadOrders()
        // Kept locally so each reply is matched to the pagination that sent it, even if a later
        // refresh swaps the field.
        val pages = orders
        pages.load().uiSubscribeBy(onError = {
            toast(it.getMessageForUser())
            adapter.loadMoreFail()
        }, onFinally = {
            refreshLayout.isRefreshing = false
        }) {
            // A reply from a pagination since replaced is dropped. For example, a refund event
            // during a load-more makes a new pagination, and the old page two must not be added
            // after the new page one.
            if (pages !== orders) return@uiSubscribeBy
            // A first load sets all the data the pagination holds, replacing any rows from before.
            if (first) adapter.setNewData(pages.getData()) else adapter.addData(it)
            if (pages.isLastPage()) adapter.loadMoreEnd() else adapter.loadMoreComplete()
        }.bind(this)
    }

    inner class OrderAdapter : BaseQuickAdapter<Order, BaseViewHolder>(R.layout.item_order) {
        /**
         * Formats the order's creation time, read as milliseconds, in the device's default locale.
         */
        private val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault())

        override fun convert(helper: BaseViewHolder, item: Order) {
            helper.getView<TextView>(R.id.orderNameTv).text = item.name
            helper.getView<TextView>(R.id.orderNoTv).text = "订单号：${item.no}"
            helper.getView<TextView>(R.id.orderTimeTv).text = "下单时间：${dateFormat.format(Date(item.createTime))}"
            helper.getView<TextView>(R.id.orderStatusTv).text = item.status.statusToString()
            // Only a paid order with no after-sale in progress can be taken back.
            val applyBack = helper.getView<View>(R.id.applyBackBtn)
            // Set on every bind because rows are recycled; any status but SUCCESS hides the
            // button.
            applyBack.visibility = if (item.status == OrderStatus.SUCCESS) View.VISIBLE else View.GONE
            applyBack.onClick {
                // The order's id reaches the apply-back page under its ORDER_ID key.
                startActivity(Intent(mContext, ApplyBackActivity::class.java).putExtra(ApplyBackActivity.ORDER_ID, item.id))
            }
            // If the activity is not an OrderPageCallback, the tap does nothing.
            helper.getView<View>(R.id.afterSaleBtn).onClick {
                (activity as? OrderPageCallback)?.addFragment(OrderRecordListFragment.newInstance(item.id))
            }
        }
    }
}
