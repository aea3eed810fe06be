/*
 * Lists transaction records page by page in a swipe-to-refresh list and keeps only those that
 * isPurchase accepts. load(true) starts a fresh Pagination from the data source and replaces the
 * adapter's data. load(false) is called by the adapter's load-more; it fetches the next page of
 * the same Pagination and appends it. The records field is the shared state: a reply whose
 * Pagination is no longer the current one is dropped, so a refresh during a load-more cannot mix
 * pages from two runs.
 */
package com.allalix.fudao.lessonplan.record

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
import com.allalix.fudaoutil.extensions.getMessageForUser
import com.allalix.fudaoutil.util.bind
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.PeriodRecordStyleDef
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.TransactionRecord
import com.allalix.hfs.fudao.datasource.di.DataSourceKodeinHolder
import com.allalix.hfs.fudao.datasource.repositories.AccountDataSource
import com.allalix.hfs.fudao.mvp.BaseFragment
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import org.kodein.di.direct
import org.kodein.di.generic.instance
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * 购买记录: the lesson periods the family bought (the period book's purchases, newest first); when
 * the "ids" argument names records, only those.
 */
class PurchaseRecordFragment : BaseFragment() {

    private val dataSource: AccountDataSource = DataSourceKodeinHolder.module.direct.instance()
    private lateinit var records: Pagination<TransactionRecord>
    private lateinit var refreshLayout: SwipeRefreshLayout
    val adapter = PurchaseRecordAdapter()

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
        load(true)
    }

    /**
     * Keeps records with a positive amount that are neither cancelled nor pending orders. When the
     * "ids" argument is present, the record's id must also be in that list, so an empty list keeps
     * nothing. Example: amount 0 is rejected; amount 3, not cancelled, with no ids argument, is
     * kept.
     */
    private fun isPurchase(record: TransactionRecord): Boolean {
        val ids = arguments?.getStringArrayList("ids")
        return record.amount > 0 && !record.isCancelled && record.recordStyle != PeriodRecordStyleDef.PENDING_ORDER &&
                (ids == null || record.id in ids)
    }

    private fun load(first: Boolean) {
        if (first) records = dataSource.loadTransactionRecords()
        val pages = records
        // An error shows a toast and marks load-more as failed; onFinally stops the refresh
        // spinner on success and on failure alike.
        pages.load().uiSubscribeBy(onError = {
            toast(it.getMessageForUser())
            adapter.loadMoreFail()
        }, onFinally = {
            refreshLayout.isRefreshing = false
        }) { page ->
            if (pages !== records) return@uiSubscribeBy
            // Filtering happens per page, so a page may add fewer rows than it fetched, or none,
            // and load-more still goes on until the Pagination's last page.
            val purchases = page.filter { isPurchase(it) }
            if (first) adapter.setNewData(purchases) else adapter.addData(purchases)
            // loadMoreEnd stops further load-more calls; loadMoreComplete lets the next scroll to
            // the end call load(false) again.
            if (pages.isLastPage()) adapter.loadMoreEnd() else adapter.loadMoreComplete()
        }.bind(this)
    }

    class PurchaseRecordAdapter : BaseQuickAdapter<TransactionRecord, BaseViewHolder>(R.layout.item_purchase_record) {
        /**
         * One formatter per adapter, reused for every row; the record time is read as epoch
         * milliseconds and shown in the device's locale and time zone.
         */
        private val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault())

        override fun convert(helper: BaseViewHolder, item: TransactionRecord) {
            helper.getView<TextView>(R.id.titleNameTv).text = item.remark
            helper.getView<TextView>(R.id.applyTimeTv).text = dateFormat.format(Date(item.time))
            // Example: amount 2 shows "+2课时". Only positive amounts reach this point, because
            // isPurchase filters the rest out.
            helper.getView<TextView>(R.id.priceTv).text = "+${item.amount}课时"
        }
    }
}
