/*
 * Lists the class packages on sale. The fragment is the view of RecommendListPresenter, which is
 * built with the fragment and sets its presenter field. onActivityCreated wires the list adapter,
 * the empty view, the item tap and the swipe refresh, then starts the first load. The presenter's
 * replies reach the list through showNewData and dataListDelegate. Pulling to refresh and the
 * retry button both run loadPackages again.
 */
package com.allalix.fudao.lessonplan.classpackage

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.alibaba.android.arouter.launcher.ARouter
import com.allalix.base.RefreshDelegate
import com.allalix.fudao.lesson.LessonIds
import com.allalix.fudao.lesson.LessonLayouts
import com.allalix.fudaobase.mvp.SwipeRefreshDelegate
import com.allalix.fudaoview.weight.emptyError.EmptyErrorPageBuilder
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.PeriodPackage
import com.allalix.hfs.fudao.mvp.BaseFragment
import com.allalix.hfs.fudao.widget.ContentSwipeRefreshLayout
import com.allalix.hfs.fudao.widget.SimpleDefaultView
import com.chad.library.adapter.base.BaseQuickAdapter

/**
 * 推荐课时包：在售的课时包列表，点开一个进入它的课包详情（来源 command_list，买完回到这里）。
 */
class RecommendPackageListFragment : BaseFragment(), RecommendListContract.View {

    /**
     * It is assigned by RecommendListPresenter's init when the packages field below is set.
     */
    override lateinit var presenter: RecommendListContract.Presenter
    override lateinit var refreshDelegate: RefreshDelegate
    lateinit var recyclerView: RecyclerView
    override lateinit var dataListDelegate: BaseQuickAdapter<PeriodPackage, *>
    /**
     * This is built while the fragment is constructed, so presenter is set before any lifecycle
     * method runs.
     */
    private val packages = RecommendListPresenter(this)

    /**
     * Built on its first read, when it is set as the adapter's empty view. Its retry button
     * reloads the list.
     */
    override val defaultViewDelegate: SimpleDefaultView by lazy {
        EmptyErrorPageBuilder(requireContext()).apply {
            emptyHint("暂时没有课时包哦~")
            retryAction { packages.loadPackages() }
        }.build()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(LessonLayouts.fragmentRecommendPackageList, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        recyclerView = requireView().findViewById(LessonIds.recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(requireContext())
        // dataListDelegate must be set before the load at the end of this method, because the
        // presenter's replies use it.
        dataListDelegate = RecommendPackageListAdapter().apply {
            // The adapter's own recyclerView would be meant inside apply.
            bindToRecyclerView(this@RecommendPackageListFragment.recyclerView)
            emptyView = defaultViewDelegate
            // The tapped package goes to the detail page whole, as a Serializable extra.
            setOnItemClickListener { adapter, _, position ->
                ARouter.getInstance().build("/fd_lesson/standardPackageDetailActivity")
                        .withString("from", "command_list")
                        .withSerializable("packageInfo", adapter.getItem(position) as PeriodPackage)
                        .navigation()
            }
        }
        requireView().findViewById<ContentSwipeRefreshLayout>(LessonIds.refreshLayout).also {
            // refreshDelegate is set here, also before the first load.
            refreshDelegate = SwipeRefreshDelegate(it)
            it.setOnRefreshListener { packages.loadPackages() }
        }
        packages.loadPackages()
    }

    /**
     * addData appends to the rows already shown, while showNewData replaces them.
     */
    override fun addData(data: List<PeriodPackage>) {
        dataListDelegate.addData(data)
    }

    override fun showNewData(data: List<PeriodPackage>) {
        dataListDelegate.setNewData(data)
    }
}
