/*
 * Shows a list of homework items with pull-to-refresh, load-more paging and an empty or error
 * page, acting as the view side of a presenter contract. onViewCreated wires everything in order:
 * it finds the list, creates the presenter, builds the adapter with the click and viewed
 * callbacks, attaches swipe refresh and bus subscriptions, and only then asks the presenter for
 * the first page. Bus events reload the list only while a shared refresh flag is set.
 */
package com.allalix.fudao.homework.list

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.chad.library.adapter.base.BaseQuickAdapter
import com.allalix.base.RefreshDelegate
import com.allalix.base.subscribeBy
import com.allalix.fudao.homework.HomeworkDrawableRes
import com.allalix.fudao.homework.HomeworkIdRes
import com.allalix.fudao.homework.HomeworkLayoutRes
import com.allalix.fudao.homework.refresh.RefreshFlag
import com.allalix.hfs.fudao.EventBusHolder
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.HomeworkItem
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.HomeworkStatus
import com.allalix.hfs.fudao.datasource.event.ItemRefreshEvent
import com.allalix.hfs.fudao.datasource.event.ListRefreshEvent
import com.allalix.hfs.fudao.mvp.BaseFragment
import com.allalix.hfs.fudao.mvp.SwipeRefreshDelegate
import com.allalix.hfs.fudao.tools.bind
import com.allalix.hfs.fudao.widget.ContentSwipeRefreshLayout
import com.allalix.hfs.fudao.widget.SimpleDefaultView
import com.allalix.fudaoview.weight.emptyError.EmptyErrorPageBuilder

class HomeworkListFragment : BaseFragment(), HomeworkListContract.View {

    lateinit var recyclerView: RecyclerView

    override lateinit var refreshDelegate: RefreshDelegate

    /**
     * Built on first access, so the fragment must be attached by then; retry runs the same
     * presenter refresh as pull-to-refresh.
     */
    override val defaultViewDelegate: SimpleDefaultView by lazy {
        val builder = EmptyErrorPageBuilder(requireContext())
        builder.emptyHint("暂无作业")
        builder.headImageRes(HomeworkDrawableRes.empty_img_homework)
        builder.retryAction {
            presenter.refresh()
        }
        builder.build()
    }

    override lateinit var dataListDelegate: BaseQuickAdapter<HomeworkItem, *>

    override lateinit var adapter: BaseQuickAdapter<HomeworkItem, *>

    override lateinit var presenter: HomeworkListContract.Presenter

    /**
     * Must be assigned before onViewCreated runs, since it is read when the adapter is built;
     * otherwise lateinit access throws.
     */
    lateinit var onItemClick: (homeworkItem: HomeworkItem) -> Unit

    var homeworkStatus: HomeworkStatus = HomeworkStatus.UNFINISHED

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater.inflate(HomeworkLayoutRes.fragment_homework_list, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        recyclerView = this.view?.findViewById<View>(HomeworkIdRes.recyclerView) as RecyclerView
        // A new presenter is created each time the view is created; every callback below reads
        // this property when it fires.
        presenter = HomeworkListPresenter(this)
        val onItemSearch: (homeworkItem: HomeworkItem) -> Unit = {
            presenter.markViewed(it.id)
        }
        // One adapter instance serves as both dataListDelegate and adapter. The load-more listener
        // is tied to the recyclerView so reaching the list end calls presenter.loadMore.
        dataListDelegate = HomeworkListAdapter(onItemClick, onItemSearch).apply {
            setOnLoadMoreListener({
                                      presenter.loadMore()
                                  }, this@HomeworkListFragment.recyclerView)
        }
        adapter = dataListDelegate

        recyclerView.apply {
            layoutManager = LinearLayoutManager(context)
            // Inside apply, adapter is the RecyclerView's own property, set to the same adapter as
            // the fragment's.
            adapter = dataListDelegate
        }

        (this.view?.findViewById<View>(HomeworkIdRes.refreshLayout) as ContentSwipeRefreshLayout).apply {
            refreshDelegate = SwipeRefreshDelegate(this)
            setOnRefreshListener {
                presenter.refresh()
            }
        }
        // Both subscriptions are bound to this fragment through bind; list events act on type 0
        // and item events on type 1.
        EventBusHolder.RxBus.toObservable(ListRefreshEvent::class.java).subscribeBy(onNext = {
            if (it.type() == 0) refresh()
        }).bind(this)
        EventBusHolder.RxBus.toObservable(ItemRefreshEvent::class.java).subscribeBy(onNext = {
            if (it.type() == 1) refresh()
        }).bind(this)

        // Runs last, so the adapter, refresh layout and subscriptions are ready before any data
        // arrives.
        presenter.onPageLoaded()
    }

    // Reloads the list only when a refresh has been flagged, then clears the flag.
    private fun refresh() {
        // The flag is cleared after starting the reload, so further events do nothing until it is
        // set again.
        if (RefreshFlag.needRefresh()) {
            presenter.refresh()
            RefreshFlag.setNeedRefresh(false)
        }
    }
}
