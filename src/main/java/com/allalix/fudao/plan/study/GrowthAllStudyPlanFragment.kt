/*
 * One pager page that shows a plan's score header and module list. onActivityCreated reads the
 * planId argument, asks the presenter to loadPlan, creates the recycler adapter and stores it in
 * recyclerAdapter. setCapsuleInfo and onDestroyView use that lateinit field, so they depend on it
 * having been assigned there. showErrorPage shows the error page, whose button retries loadPlan
 * with the stored planId.
 */
package com.allalix.fudao.plan.study

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.allalix.fudao.lesson.LayoutRes
import com.allalix.fudao.plan.GrowthStudyPlanTagPool
import com.allalix.hfs.fudao.mvp.BaseFragment
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.GrowingDetail
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.GrowthNavigation
import kotlinx.android.synthetic.main.fragment_growth_all_study_plan.*
import java.math.BigDecimal

class GrowthAllStudyPlanFragment : BaseFragment(), GrowthAllStudyPlanContract.View {

    private lateinit var recyclerAdapter: GrowthAllStudyPlanAdapter
    override var presenter: GrowthAllStudyPlanContract.Presenter = GrowthAllStudyPlanPresenter(this)

    /**
     * ItemClickListener reads this to open capsule details, and the retry button reuses it.
     */
    var planId = ""

    companion object {
        /**
         * The "planId" key must match the reads in onActivityCreated.
         */
        fun newInstance(id: String): GrowthAllStudyPlanFragment {
            return GrowthAllStudyPlanFragment().apply {
                arguments = Bundle().apply {
                    putString("planId", id)
                }
            }
        }
    }

    private fun showContent() {
        allPlanRecycler.visibility = View.VISIBLE
        errorPage.visibility = View.GONE
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // No load is requested when the argument is missing.
        arguments?.getString("planId")?.apply {
            presenter.loadPlan(this, userVisibleHint)
        }

        planId = arguments?.getString("planId") ?: ""

        allPlanRecycler.apply {
            adapter = GrowthAllStudyPlanAdapter(this@GrowthAllStudyPlanFragment).apply {
                // The listener receives the adapter to read row data and receives this fragment to
                // read planId.
                setOnItemClickListener(ItemClickListener(this, this@GrowthAllStudyPlanFragment))
                this@GrowthAllStudyPlanFragment.recyclerAdapter = this
            }
        }


        errorPage.setOnButtonClick {
            presenter.loadPlan(planId, userVisibleHint)
        }

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(LayoutRes.fragment_growth_all_study_plan, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Removes the header added in setCapsuleInfo and clears the shared tag pool when this
        // page's view is destroyed.
        recyclerAdapter.removeAllHeaderView()
        GrowthStudyPlanTagPool.sharedPool().clear()
    }

    override fun setSubjectInfo(navigationList: MutableList<GrowthNavigation>) {
    }

    override fun showErrorPage() {
        allPlanRecycler.visibility = View.GONE
        errorPage.visibility = View.VISIBLE
    }

    override fun setCapsuleInfo(detail: GrowingDetail) {
        showContent()
        // Scores are rounded half-up to whole numbers; missing chart values count as 0
        val currentScore = BigDecimal(detail.summary.curScore).setScale(0, BigDecimal.ROUND_HALF_UP)
        // Only the first chart entry is used. The value goes through toString so BigDecimal parses
        // its printed form, so 72.5 becomes 73.
        val targetScore = BigDecimal((detail.summary.charts.firstOrNull()?.preciseScores ?: 0).toString()).setScale(0, BigDecimal.ROUND_HALF_UP)
        val oneOnOneScore = BigDecimal((detail.summary.charts.firstOrNull()?.oneOneScores ?: 0).toString()).setScale(0, BigDecimal.ROUND_HALF_UP)
        // The three values are whole-number strings, for example "88", "73" and "60".
        recyclerAdapter.addScoreHeader(requireContext(), currentScore.toString(), targetScore.toString(), oneOnOneScore.toString())
        // Replaces the adapter's list with the plan's modules.
        recyclerAdapter.setNewData(detail.modules)

    }
}
