/*
 * Shows each subject's growth plan: one tab per plan from the navigation list, the chosen plan's
 * header cards, and its capsules for the adapter's selected tab. refresh reads the plans, rebuilds
 * the tabs and keeps the plan that was shown. Choosing a tab reloads through loadPlan, while a
 * header click opens all plans or reloads only the capsules.
 */
package com.allalix.fudao.plan

import android.os.Bundle
import android.support.design.widget.TabLayout
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.alibaba.android.arouter.launcher.ARouter
import com.allalix.base.RefreshDelegate
import com.allalix.base.uiSubscribeBy
import com.allalix.fudao.lesson.LayoutRes
import com.allalix.fudao.lesson.LessonIdRes
import com.allalix.fudao.plan.adapter.GrowthPlanAdapter
import com.allalix.fudao.plan.study.GrowthAllStudyPlanActivity
import com.allalix.fudaobase.mvp.SwipeRefreshDelegate
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.GrowthCapsuleLearn
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.GrowthMissionData
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.GrowthNavigation
import com.allalix.hfs.fudao.datasource.di.DataSourceKodeinHolder
import com.allalix.hfs.fudao.datasource.repositories.SmartPlansDataSource
import com.allalix.hfs.fudao.datasource.subscribeSafely
import com.allalix.hfs.fudao.mvp.BaseFragment
import io.reactivex.rxkotlin.addTo
import org.kodein.di.direct
import org.kodein.di.generic.instance

/**
 * The growth page with a plan: a tab for each subject's plan, the plan's target cards, and its
 * capsules by learning state (tab 0 studying, 1 not started, 2 finished); a capsule opens its
 * detail.
 */
class GrowthSubjectPlanFragment : BaseFragment(), GrowthPlanContract.View {

    override var presenter: GrowthPlanContract.Presenter = GrowthPlanPresenter(this)

    /**
     * This is lazy because requireView throws until onCreateView has returned a view, so the first
     * read must come once the view exists.
     */
    override val refreshDelegate: RefreshDelegate by lazy {
        SwipeRefreshDelegate(requireView().findViewById<SwipeRefreshLayout>(LessonIdRes.refreshLayout))
    }

    private val adapter = GrowthPlanAdapter()
    /**
     * This is kept in tab order, so a tab's position indexes straight into this list.
     */
    private val navigations = ArrayList<GrowthNavigation>()
    /**
     * This is null before the first load and whenever the list comes back empty; each request
     * built from it then falls back to an empty id or subject, or is skipped.
     */
    private var currentPlan: GrowthNavigation? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater.inflate(LayoutRes.fragment_growth_subject_plan, container, false)

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val recyclerView = requireView().findViewById<RecyclerView>(LessonIdRes.recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(requireContext())
        adapter.bindToRecyclerView(recyclerView)
        // jumpAllPlanTv opens the full plan list for the current subject; any other id reloads
        // only the capsules for the selected tab and leaves the header cards as they are.
        adapter.addHeader(requireContext()) { id ->
            when (id) {
                LessonIdRes.jumpAllPlanTv -> GrowthAllStudyPlanActivity.start(requireContext(), currentPlan?.subject ?: "")
                else -> loadCapsules()
            }
        }
        // Opens the capsule's detail by route path, passing the current plan's id (empty when
        // there is none) with the capsule's id, name and type.
        adapter.setOnItemClickListener { _, _, position ->
            val capsule = adapter.data[position]
            ARouter.getInstance().build("/fd_growth/CapsuleDetailActivity")
                    .withString("key_plan_id", currentPlan?.id ?: "")
                    .withString("key_capsule_id", capsule.id)
                    .withString("key_capsule_name", capsule.name)
                    .withString("key_capsule_type", capsule.capsuleType)
                    .navigation(requireContext())
        }
        // Fills the banner from fetchGrowthMissions before any plan is read, so the header has
        // cards while refresh runs.
        showFakeHeaderCard()
        requireView().findViewById<SwipeRefreshLayout>(LessonIdRes.refreshLayout).setOnRefreshListener { refresh() }
        requireView().findViewById<TabLayout>(LessonIdRes.subjectTabLayout).addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                // getOrNull turns a position past the list's end into null, and loadPlan then only
                // finishes the refresh.
                currentPlan = navigations.getOrNull(tab.position)
                loadPlan()
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
            }

            override fun onTabReselected(tab: TabLayout.Tab) {
            }
        })
        refresh()
    }

    /**
     * Reads the subjects' plans again, keeping the subject shown when it is still there.
     */
    fun refresh() {
        DataSourceKodeinHolder.module.direct.instance<SmartPlansDataSource>().getGrowthNavigations()
                .subscribeSafely({ finishRefresh() }) { list ->
                    val shown = currentPlan?.id
                    navigations.clear()
                    navigations.addAll(list)
                    val tabs = requireView().findViewById<TabLayout>(LessonIdRes.subjectTabLayout)
                    currentPlan = navigations.firstOrNull { it.id == shown } ?: navigations.firstOrNull()
                    tabs.removeAllTabs()
                    navigations.forEach { tabs.addTab(tabs.newTab().setText(it.subject), it == currentPlan) }
                    // The tab bar only appears with two or more plans.
                    tabs.visibility = if (navigations.size > 1) View.VISIBLE else View.GONE
                    loadPlan()
                }.addTo(compositeDisposable())
    }

    private fun loadPlan() {
        // For example, selected tab 1 asks for "pre"; with no plan, nothing is loaded and the
        // refresh is finished at once.
        currentPlan?.let { presenter.loadHeaderCards(it.id, STATUSES[adapter.getSelectedTab()]) } ?: finishRefresh()
    }

    private fun loadCapsules() {
        if (currentPlan != null) {
            presenter.loadCapsuleInfo(STATUSES[adapter.getSelectedTab()])
        }
    }

    override fun setHeaderCardData(headerCardData: List<GrowthMissionData>) {
        adapter.bindBanner(headerCardData)
    }

    override fun showFakeHeaderCard() {
        presenter.fetchGrowthMissions().toObservable().uiSubscribeBy { adapter.bindBanner(it) }.addTo(compositeDisposable())
    }

    override fun setCapsuleInfo(capsuleInfo: List<GrowthCapsuleLearn>?) {
        // A null list clears the rows instead of keeping the old ones.
        adapter.setNewData(capsuleInfo ?: emptyList())
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The adapter outlives the view, so the header added in onActivityCreated is removed here,
        // and a new view gets a new one.
        adapter.clearHeader()
    }

    /**
     * getSelectedTab must return 0, 1 or 2, since it indexes STATUSES directly and any other value
     * throws.
     */
    companion object {
        /** The capsule states asked for by the tabs, in tab order. */
        private val STATUSES = listOf("doing", "pre", "done")

        fun newInstance(): GrowthSubjectPlanFragment = GrowthSubjectPlanFragment()
    }
}
