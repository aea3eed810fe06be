/*
 * Shows the study-bean balance above a paged list of bean transactions, with swipe-to-refresh and
 * load-more. BuyDoudouPresenter is created with this view in the initializer; nothing in this
 * class assigns presenter, so it is left to that construction. onActivityCreated wires the list,
 * its adapter and the refresh layout to the presenter, then asks for the balance header and the
 * first page.
 */
package com.allalix.fudao.bussiness.account.studybean

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.allalix.base.RefreshDelegate
import com.allalix.fudao.R
import com.allalix.fudaoutil.extensions.format.toFormat
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.TransactionRecord
import com.allalix.hfs.fudao.mvp.BaseFragment
import com.allalix.hfs.fudao.widget.SimpleDefaultView
import com.allalix.fudaoview.weight.emptyError.EmptyErrorPageBuilder
import com.allalix.fudaobase.mvp.SwipeRefreshDelegate
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import android.support.v4.widget.SwipeRefreshLayout
import java.util.Date

/**
 * 学豆：学豆余额和学豆收支记录。
 */
class BuyDoudouFragment : BaseFragment(), BuyDoudouContract.View {

    override lateinit var presenter: BuyDoudouContract.Presenter
    /**
     * Assigned in onActivityCreated; reading it before then throws, because it is lateinit.
     */
    override lateinit var dataListDelegate: BaseQuickAdapter<TransactionRecord, *>
    override lateinit var refreshDelegate: RefreshDelegate

    /**
     * Built on first use because it needs a context; its retry reloads only the list, not the
     * header.
     */
    override val defaultViewDelegate: SimpleDefaultView by lazy {
        EmptyErrorPageBuilder(requireContext()).apply {
            emptyHint("暂时没有数据哦~")
            retryAction { presenter.refresh() }
        }.build()
    }

    init {
        BuyDoudouPresenter(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_buy_doudou, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val recyclerView = requireView().findViewById<RecyclerView>(R.id.recordRecyclerView)
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
        dataListDelegate = StudyBeanRecordAdapter().apply {
            bindToRecyclerView(recyclerView)
            // Load-more requests go to the presenter's loadMore.
            setOnLoadMoreListener({ presenter.loadMore() }, recyclerView)
        }
        requireView().findViewById<SwipeRefreshLayout>(R.id.refreshLayout).apply {
            refreshDelegate = SwipeRefreshDelegate(this)
            // A pull refreshes both the header and the list; the header call passes true here and
            // false on the first load.
            setOnRefreshListener {
                presenter.loadHeaderInfo(true)
                presenter.refresh()
            }
        }
        presenter.loadHeaderInfo(false)
        presenter.loadFirstPage()
    }

    override fun showDoudouNumber(number: Long) {
        requireView().findViewById<TextView>(R.id.doudouCountTv).text = number.toString()
    }

    private class StudyBeanRecordAdapter : BaseQuickAdapter<TransactionRecord, BaseViewHolder>(R.layout.item_study_bean_record) {
        override fun convert(helper: BaseViewHolder, item: TransactionRecord) {
            // Amounts carry a sign and a space: 5 gives "+ 5", -3 gives "- 3" and 0 gives "+ 0".
            helper.setText(R.id.recordDescription, item.remark)
                    .setText(R.id.recordAmount, if (item.amount >= 0) "+ ${item.amount}" else "- ${-item.amount}")
                    .setText(R.id.recordTime, Date(item.time).toFormat("yyyy年MM月dd日 HH:mm"))
        }
    }

    companion object {
        /**
         * A plain factory that takes no arguments.
         */
        fun newInstance() = BuyDoudouFragment()
    }
}
