/*
 * Shows a paged teacher list driven by a presenter. View setup builds the adapter, presenter and
 * swipe-refresh delegate, and wires pull-to-refresh and load-more to the presenter. It also wires
 * an empty/error page whose retry refreshes. With a teacher name argument it searches once when
 * the view is created; without one it refreshes on every resume. A true visible hint also posts a
 * refresh. The empty and fail states clear the adapter data and switch the shared default view.
 */
package com.allalix.fudao.bussiness.teachers.teacherlist

import android.os.Bundle
import android.os.Handler
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.dravotec.bussiness.ask.TeacherListAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.quabetra.AppointmentIds
import com.quabetra.AppointmentLayouts
import com.quabetra.DrawableRes
import com.quabetra.EmptyHintRes
import com.allalix.base.RefreshDelegate
import com.allalix.fudao.bussiness.ask.teacherList.FreeTeacherListContract
import com.allalix.fudao.bussiness.ask.teacherList.FreeTeacherListPresenter
import com.allalix.hfs.fudao.mvp.BaseFragment
import com.allalix.fudaobase.mvp.SwipeRefreshDelegate
import com.allalix.hfs.fudao.widget.ContentSwipeRefreshLayout
import com.allalix.hfs.fudao.widget.SimpleDefaultView
import com.allalix.fudaoview.weight.emptyError.EmptyErrorPageBuilder
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.TeacherInfo

open class FreeTeacherListFragment : BaseFragment(), FreeTeacherListContract.View {

    companion object {
        fun newInstance(teacherName: String?): FreeTeacherListFragment {
            val fragment = FreeTeacherListFragment()
            val bundle = Bundle()
            // A null name is stored as well, so getString later yields null and the fragment takes
            // the refresh path instead of searching.
            bundle.putString("EXTRA_TEACHER_NAME", teacherName)
            fragment.arguments = bundle
            return fragment
        }
    }

    var teacherName: String? = null

    lateinit override var presenter: FreeTeacherListContract.Presenter

    lateinit override var adapter: BaseQuickAdapter<TeacherInfo, *>

    lateinit override var refreshDelegate: RefreshDelegate

    /**
     * Built once per fragment, on first use, because requireContext needs an attached fragment.
     * The same view is then reused whenever the fragment's view is recreated.
     */
    private val defaultViewLazy by lazy {
        EmptyErrorPageBuilder(requireContext()).apply {
            emptyHintRes(EmptyHintRes.emptyHint)
            headImageRes(DrawableRes.emptyHeadImage)
            retryAction {
                refresh()
            }
        }.build()
    }

    override val defaultViewDelegate: SimpleDefaultView
        get() = defaultViewLazy

    fun refresh() {
        presenter.refresh()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(AppointmentLayouts.fragmentFreeTeacherList, container, false)
    }

    override fun onResume() {
        super.onResume()
        // Fragments opened for a search skip this, so a resume does not issue a plain refresh.
        if (teacherName == null) {
            refresh()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        adapter = TeacherListAdapter(requireActivity(), compositeDisposable())
        presenter = FreeTeacherListPresenter(this)
        // newInstance always sets arguments; a fragment created any other way without them throws
        // here.
        val arguments = arguments!!
        teacherName = arguments.getString("EXTRA_TEACHER_NAME")
        refreshDelegate = SwipeRefreshDelegate(view.findViewById<ContentSwipeRefreshLayout>(AppointmentIds.refreshView))
        view.findViewById<ContentSwipeRefreshLayout>(AppointmentIds.refreshView).setOnRefreshListener {
            refresh()
        }
        view.findViewById<RecyclerView>(AppointmentIds.teacherRv).apply {
            val c = this@FreeTeacherListFragment.context
            layoutManager = LinearLayoutManager(c)

            // The reused default view may still belong to the previous view hierarchy. It is
            // detached first, since a view can have only one parent.
            defaultViewDelegate.parent?.let {
                if (it is ViewGroup) {
                    it.removeView(defaultViewDelegate)
                }
            }

            this@FreeTeacherListFragment.adapter.setEmptyView(defaultViewDelegate)

            adapter = this@FreeTeacherListFragment.adapter
        }.run {

            // Load-more is bound to the RecyclerView that apply returns.
            this@FreeTeacherListFragment.adapter.setOnLoadMoreListener({
                presenter.loadMore()
            }, this)
        }

        teacherName?.let {
            presenter.search(it)
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            // Posting runs the refresh later on the handler's looper rather than inside the
            // visibility callback.
            handler.post(FunctionRunnable {
                refresh()
            })
        }
    }

    override fun showEmptyView() {
        // Null data leaves the adapter with no items, so it shows the empty view, now in its empty
        // state.
        adapter.setNewData(null)
        defaultViewDelegate.showEmpty()
    }

    override fun showFailView() {
        adapter.setNewData(null)
        defaultViewDelegate.showFail()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private val handler = Handler()
}
