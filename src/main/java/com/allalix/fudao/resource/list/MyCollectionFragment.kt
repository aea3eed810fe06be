/*
 * Lists the user's resources of type resourceType (3 unless a subclass overrides it) in a
 * swipe-refresh list backed by MyResourcePresenter. onActivityCreated has to run first: it creates
 * the presenter, the refresh delegate and the ResourceAdapter, subscribes to status-change events
 * and loads the list through presenter.selectAll. The presenter calls back into onGetData,
 * deleteSuccess, onChangeTopSuccess and onChangeFavoriteSuccess. These edit adapter.data in place
 * and notify the adapter, but reload instead when the list ends up empty. Events for other
 * resource types only set needForceRefresh, which triggers a reload the next time the fragment
 * becomes visible.
 */
package com.allalix.fudao.resource.list

import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.chad.library.adapter.base.BaseQuickAdapter
import com.allalix.base.RefreshDelegate
import com.allalix.base.uiSubscribeBy
import com.allalix.fudao.api.ResourceBossCollectorEvent
import com.allalix.fudao.resource2.CourseStatusChangeEvent
import com.allalix.fudao.resource2.DocStatusChangeEvent
import com.allalix.fudao.resource2.PictureStatusChangeEvent
import com.allalix.fudao.resource2.R
import com.allalix.fudao.resource.list.help.PresenterOperateListener
import com.allalix.fudao.resource.list.help.ResourceAdapter
import com.allalix.fudao.resource.list.presenter.MyResourceContract
import com.allalix.fudao.resource.list.presenter.MyResourcePresenter
import com.allalix.hfs.fudao.mvp.BaseFragment
import com.allalix.hfs.fudao.mvp.SwipeRefreshDelegate
import com.allalix.fudaoutil.util.bindLifecycle
import com.allalix.hfs.fudao.widget.ContentSwipeRefreshLayout
import com.allalix.hfs.fudao.datasource.EventBus
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.MyResourceItem

open class MyCollectionFragment : BaseFragment(), MyResourceContract.View {
    companion object {
        fun create(): MyCollectionFragment = MyCollectionFragment()
    }

    /**
     * Passed to the presenter and compared with the type carried by each event; a subclass
     * overrides it to list a different type.
     */
    protected open val resourceType: Int = 3
    override lateinit var presenter: MyResourceContract.Presenter
    // Set when a resource of another type changes, so the list reloads once it becomes visible again
    private var needForceRefresh: Boolean = false
    override lateinit var adapter: BaseQuickAdapter<MyResourceItem, *>
    override lateinit var refreshDelegate: RefreshDelegate
    /**
     * Inflated once and reused; it is attached only when onGetData installs it as the adapter's
     * empty view.
     */
    private val emptyView: View by lazy {
        LayoutInflater.from(requireContext()).inflate(R.layout.empty_view, view?.findViewById<ContentSwipeRefreshLayout>(R.id.refreshLayout), false)
    }

    private fun refresh() {
        presenter.selectAll()
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            EventBus.post(ResourceBossCollectorEvent("zy_skjm_wdsc_click", "zy"))
        }
        if (isVisibleToUser && needForceRefresh) {
            refresh()
        }
    }

    /**
     * Each result replaces the whole list, whatever the page number. An empty result installs the
     * empty view only while the adapter reports none.
     */
    override fun onGetData(it: List<MyResourceItem>, page: Int) {
        if (it.isEmpty()) {
            if (adapter.emptyViewCount == 0) {
                (emptyView.parent as? ViewGroup)?.removeView(emptyView)
                adapter.setEmptyView(emptyView)
            }
        }
        adapter.setNewData(it)
        adapter.disableLoadMoreIfNotFullPage()
        // A completed load clears the pending reload requested by events.
        needForceRefresh = false
    }

    override fun deleteSuccess(id: String) {
        // Removes every item with this id, not only the first. If that empties the list, it
        // reloads through selectAll instead of notifying; for example, deleting the only item
        // triggers a reload.
        var found = false
        adapter.data.run {
            val iterator = iterator()
            while (iterator.hasNext()) {
                val item = iterator.next()
                if (item.id == id) {
                    iterator.remove()
                    found = true
                }
            }
            if (found) {
                if (size == 0) {
                    refresh()
                } else {
                    adapter.notifyDataSetChanged()
                }
            }
        }
    }

    /**
     * Pinning moves the matching item to index 0 locally and marks it as top. Unpinning reloads
     * the whole list from the presenter.
     */
    override fun onChangeTopSuccess(id: String, top: Boolean) {
        if (top) {
            adapter.data.run {
                val index = indexOfFirst {
                    it.id == id
                }
                if (index > -1) {
                    val item = removeAt(index)
                    item.isTop = true
                    add(0, item)
                    adapter.notifyDataSetChanged()
                }
            }

        } else {
            refresh()
        }
    }

    /**
     * Sets the flag on the first matching item. When unfavorited, every item with that id is
     * removed. Nothing changes if no item matches.
     */
    override fun onChangeFavoriteSuccess(id: String, favoriteState: Boolean) {
        adapter.data.run {
            this.find {
                it.id == id
            }?.let {
                it.isFavorite = favoriteState
                if (!favoriteState) {
                    val iterator = iterator()
                    while (iterator.hasNext()) {
                        val item = iterator.next()
                        if (item.id == id) {
                            iterator.remove()
                        }
                    }
                }
                // Runs for both states; a list left empty reloads rather than just notifying.
                if (size == 0) {
                    refresh()
                } else {
                    adapter.notifyDataSetChanged()
                }
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? = inflater.inflate(R.layout.fragment_my_collection, container, false)

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The presenter is created here, so no callback that uses it may run before
        // onActivityCreated.
        presenter = MyResourcePresenter(this, resourceType)

        view!!.findViewById<ContentSwipeRefreshLayout>(R.id.refreshLayout).let {
            it.setOnRefreshListener {
                refresh()
            }
            refreshDelegate = SwipeRefreshDelegate(it)
        }

        adapter = ResourceAdapter(requireContext(), PresenterOperateListener(presenter)).apply {
            bindToRecyclerView(view!!.findViewById<RecyclerView>(R.id.recyclerView))
            // Reaching the end of the list asks the presenter for more through fetchTop.
            setOnLoadMoreListener(BaseQuickAdapter.RequestLoadMoreListener {
                presenter.fetchTop()
            }, view!!.findViewById<RecyclerView>(R.id.recyclerView))
        }

        // Changes to this fragment's own type are ignored; other types only mark the list as
        // stale. bindLifecycle ties each subscription to this fragment.
        EventBus.observe(PictureStatusChangeEvent::class.java).uiSubscribeBy {
            if (it.type != resourceType) {
                needForceRefresh = true
            }
        }.bindLifecycle(this)

        EventBus.observe(DocStatusChangeEvent::class.java).uiSubscribeBy {
            if (it.type != resourceType) {
                needForceRefresh = true
            }
        }.bindLifecycle(this)

        EventBus.observe(CourseStatusChangeEvent::class.java).uiSubscribeBy {
            if (it.type != resourceType) {
                needForceRefresh = true
            }
        }.bindLifecycle(this)

        // Initial load, run once everything above has been wired.
        refresh()
    }
}
