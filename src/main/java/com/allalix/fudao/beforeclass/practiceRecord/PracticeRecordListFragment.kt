/*
 * Shows a paged, pull-to-refresh list of practice records for one timetable and practice type,
 * acting as the View of PractiseRecordContract. newInstance stores both values in the arguments.
 * onActivityCreated reads them back, creates the presenter, binds the adapter to the recycler, and
 * wires load-more and swipe-refresh to the presenter. The presenter then reaches the list, the
 * refresh indicator and the empty or error page through the overridden delegate properties.
 */
package com.allalix.fudao.beforeclass.practiceRecord

import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.chad.library.adapter.base.BaseQuickAdapter
import com.allalix.base.DefaultViewDelegate
import com.allalix.base.RefreshDelegate
import com.allalix.fudao.homework.R
import com.allalix.hfs.fudao.mvp.BaseFragment
import com.allalix.fudaobase.mvp.SwipeRefreshDelegate
import com.allalix.fudaoview.weight.emptyError.EmptyErrorPageBuilder
import com.allalix.fudao.record.practice.PracticeRecordListAdapter
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.PeacticeReportInfo
import kotlinx.android.synthetic.main.fragment_practice_record_list.*

class PracticeRecordListFragment : BaseFragment(), PractiseRecordContract.View {
    lateinit var recyclerView: RecyclerView
    // These lateinit members are only assigned in onActivityCreated, so reading them earlier
    // throws UninitializedPropertyAccessException.
    override lateinit var presenter: PractiseRecordContract.Presenter
    override lateinit var refreshDelegate: RefreshDelegate
    override lateinit var dataListDelegate: BaseQuickAdapter<PeacticeReportInfo, *>
    // Lazy, so requireContext() runs only on first use, when the fragment is attached. Retry
    // reloads through presenter.onPageLoaded().
    override val defaultViewDelegate: DefaultViewDelegate by lazy {
        EmptyErrorPageBuilder(requireContext()).apply {
            emptyHint("快去练练吧~")
            headImageRes(R.drawable.blank_img_lianxi)
            retryAction {
                presenter.onPageLoaded()
            }
        }.build()
    }

    companion object {
        fun newInstance(timeTableId: String, practiceType: String): PracticeRecordListFragment {
            val fragment = PracticeRecordListFragment()
            val bundle = Bundle()
            bundle.putString("timeTableId", timeTableId)
            bundle.putString("key_of_practice_ype", practiceType)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_practice_record_list, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Missing arguments become empty strings, the same fallback the hosting activity uses.
        val timeTableId = arguments?.getString("timeTableId") ?: ""
        val practiceType = arguments?.getString("key_of_practice_ype") ?: ""
        // The presenter is created before any listener is attached, because load-more, refresh and
        // retry all call into it.
        presenter = PractiseRecordPresenter(this, timeTableId, practiceType)
        recyclerView = recycler_practice_list
        PracticeRecordListAdapter(requireContext(), timeTableId).apply {
            bindToRecyclerView(recycler_practice_list)
            setOnLoadMoreListener({
                presenter.loadMore()
            }, recyclerView)
        }.let {
            recyclerView.adapter = it
            // dataListDelegate is the same adapter object the recycler shows, so data the
            // presenter pushes through it appears on screen.
            dataListDelegate = it
        }

        refreshLayout_practice_list.apply {
            refreshDelegate = SwipeRefreshDelegate(this)
            setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
                override fun onRefresh() {
                    presenter.refresh()
                }
            })
        }
        // Load-more starts switched off; it is toggled through the adapter elsewhere once data
        // arrives.
        enableLoadMore(false)
        // The first load comes last, so the presenter, the adapter and refreshDelegate all exist
        // before it can report results.
        presenter.onPageLoaded()

    }
}
