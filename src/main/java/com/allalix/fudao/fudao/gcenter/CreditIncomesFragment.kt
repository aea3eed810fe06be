/*
 * Shows one page of a paged list of credit records. The list holds income or consumption records,
 * chosen by the "type" argument. onViewCreated sets up the list, attaches an Adapter with
 * load-more and an empty-state page, and then requests the first page. Each loadRecords call asks
 * AccountDataSource for 20 records, starting at the number of rows already shown. It appends the
 * result and ends paging on an empty page or once the row count reaches the reported total. The
 * Adapter turns each CreditRecord into a row with a remark, a formatted time and a signed credit
 * amount, colored by type.
 */
package com.allalix.fudao.fudao.gcenter

import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.allalix.fudao.lesson.LessonColors
import com.allalix.fudao.lesson.LessonDrawables
import com.allalix.fudao.lesson.LessonIds
import com.allalix.fudao.lesson.LessonLayouts
import com.allalix.hfs.fudao.mvp.BaseFragment
import com.allalix.fudaoview.weight.page.AfdPage1A
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.CreditRecord
import com.allalix.hfs.fudao.datasource.di.DataSourceKodeinHolder
import com.allalix.hfs.fudao.datasource.repositories.AccountDataSource
import com.allalix.hfs.fudao.datasource.subscribeWithCallbacks
import io.reactivex.rxkotlin.addTo
import org.kodein.di.direct
import org.kodein.di.generic.instance
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class CreditIncomesFragment : BaseFragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? = inflater.inflate(LessonLayouts.fragmentCreditIncomes, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        with(view.findViewById<RecyclerView>(LessonIds.recyclerView)) {
            layoutManager = LinearLayoutManager(context)
            isNestedScrollingEnabled = true
        }
        // With no arguments or no "type" key this is 0, which gets the default color branch in the
        // Adapter.
        val type = arguments?.getInt("type", 0) ?: 0
        adapter = Adapter(type).apply {
            bindToRecyclerView(view.findViewById(LessonIds.recyclerView))
            // The offset for the next page is the number of rows loaded so far. After two full
            // pages it is 40, and the request is offset 40, count 20.
            setOnLoadMoreListener({ loadRecords(data.size) }, view.findViewById(LessonIds.recyclerView))
            setEmptyView(AfdPage1A(requireContext()).apply {
                setContent("暂时没有数据哦~")
                setHeadImageResource(LessonDrawables.emptyHead)
            })
        }
        // This has to run after the adapter is assigned, because every callback in loadRecords
        // uses the lateinit adapter.
        loadRecords(0)
    }

    private val accountDataSource: AccountDataSource by lazy {
        DataSourceKodeinHolder.module.direct.instance<AccountDataSource>()
    }

    private fun loadRecords(offset: Int) {
        // This reads the type again as a nullable Int, so with no arguments null is passed rather
        // than the 0 used above.
        accountDataSource.loadCreditRecordTotal(arguments?.getInt("type", 0), offset, 20)
                .subscribeWithCallbacks(onError = {
                    adapter.loadMoreFail()
                }, onComplete = {
                    adapter.loadMoreComplete()
                }, onFail = {
                    adapter.loadMoreFail()
                }, onNext = {
                    if (it.records.isEmpty()) {
                        // An empty page ends paging at once, even when no rows were ever loaded,
                        // so the empty view set above can show.
                        adapter.loadMoreEnd(true)
                    } else {
                        adapter.addData(it.records)
                        adapter.loadMoreComplete()
                        // With a total of 45, pages of 20, 20 and 5 give sizes 20, 40 and 45. Only
                        // the third one stops further loads.
                        if (adapter.data.size >= it.total) {
                            adapter.loadMoreEnd()
                        }
                    }
                })
                .addTo(compositeDisposable())
    }

    private lateinit var adapter: Adapter

    // type 1: income records, type 2: consumption records
    inner class Adapter(private val type: Int) : BaseQuickAdapter<CreditRecord, Holder>(LessonLayouts.itemCreditRecord) {
        /**
         * Date(item.time) reads the time as milliseconds since the epoch. Each adapter keeps one
         * formatter for all its rows.
         */
        private val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
        override fun convert(helper: Holder, item: CreditRecord) {
            helper.titleView.text = item.remark
            helper.timeView.text = dateFormat.format(Date(item.time))
            // Only type 1 gets the income color. Type 2 and any other value share the ordinary
            // highlight color.
            when (type) {
                1 -> helper.offsetView.setTextColor(ContextCompat.getColor(requireContext(), LessonColors.incomeHighlight))
                2 -> helper.offsetView.setTextColor(ContextCompat.getColor(requireContext(), LessonColors.highlight))
                else -> helper.offsetView.setTextColor(ContextCompat.getColor(requireContext(), LessonColors.highlight))
            }
            // Positive amounts get an explicit plus sign: 5 shows "+5", -3 shows "-3" and 0 shows
            // "0".
            helper.offsetView.text = if (item.credit > 0) "+${item.credit}" else "${item.credit}"
        }
    }

    /**
     * Looks up the three text views once per row view, so convert only sets their text and color.
     */
    class Holder(view: View) : BaseViewHolder(view) {
        val titleView: TextView = view.findViewById(LessonIds.title)
        val timeView: TextView = view.findViewById(LessonIds.time)
        val offsetView: TextView = view.findViewById(LessonIds.offset)
    }
}
