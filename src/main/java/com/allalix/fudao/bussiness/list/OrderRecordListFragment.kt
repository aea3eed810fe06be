package com.allalix.fudao.bussiness.list

import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.allalix.base.Pagination
import com.allalix.base.uiSubscribeBy
import com.allalix.fudao.R
import com.allalix.fudao.bussiness.orderafter.OrderRecordAdapter
import com.allalix.fudaoutil.extensions.getMessageForUser
import com.allalix.fudaoutil.util.bind
import com.allalix.hfs.fudao.datasource.EventBus
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.OrderRecord
import com.allalix.hfs.fudao.datasource.di.DataSourceKodeinHolder
import com.allalix.hfs.fudao.datasource.event.RefundCanceledEvent
import com.allalix.hfs.fudao.datasource.repositories.OrderRefundDataSource
import com.allalix.hfs.fudao.mvp.BaseFragment
import org.kodein.di.direct
import org.kodein.di.generic.instance

/**
 * 售后记录: the after-sale applications of one order; each opens its detail.
 */
class OrderRecordListFragment : BaseFragment() {

    private val dataSource: OrderRefundDataSource = DataSourceKodeinHolder.module.direct.instance()
    private lateinit var records: Pagination<OrderRecord>
    private lateinit var refreshLayout: SwipeRefreshLayout
    val adapter = OrderRecordAdapter()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater.inflate(R.layout.fragment_store_list, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        refreshLayout = view.findViewById(R.id.refreshLayout)
        val recyclerView = view.findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(requireContext())
        adapter.bindToRecyclerView(recyclerView)
        adapter.setOnLoadMoreListener({ load(false) }, recyclerView)
        refreshLayout.setOnRefreshListener { load(true) }
        EventBus.observe<RefundCanceledEvent>().uiSubscribeBy { load(true) }.bind(this)
        load(true)
    }

    private fun load(first: Boolean) {
        if (first) records = dataSource.loadRefundRecords(arguments?.getString(KEY_ORDER_ID) ?: "")
        val pages = records
        pages.load().uiSubscribeBy(onError = {
            toast(it.getMessageForUser())
            adapter.loadMoreFail()
        }, onFinally = {
            refreshLayout.isRefreshing = false
        }) {
            if (pages !== records) return@uiSubscribeBy
            if (first) adapter.setNewData(pages.getData()) else adapter.addData(it)
            if (pages.isLastPage()) adapter.loadMoreEnd() else adapter.loadMoreComplete()
        }.bind(this)
    }

    companion object {
        private const val KEY_ORDER_ID = "order_id"

        fun newInstance(orderId: String) = OrderRecordListFragment().apply {
            arguments = Bundle().apply { putString(KEY_ORDER_ID, orderId) }
        }
    }
}
