/*
 * Shows a tabbed pager with one page per growth navigation entry, each page a
 * GrowthAllStudyPlanFragment built from that entry's id. onCreate reads the subject title extra,
 * links the tab layout to the pager and asks the presenter to load. setSubjectInfo replaces the
 * shared navigations list that the pager adapter reads, refreshes the pager, and jumps to the tab
 * whose subject matches the extra. showErrorPage hides the content, and the error page's button
 * calls load again.
 */
package com.allalix.fudao.plan.study

import android.content.Context
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentStatePagerAdapter
import android.view.View
import com.allalix.fudao.lesson.LayoutRes
import com.allalix.hfs.fudao.mvp.BaseActivity
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.GrowingDetail
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.GrowthNavigation
import kotlinx.android.synthetic.main.activity_growth_all_study_plan.*
import org.jetbrains.anko.startActivity

class GrowthAllStudyPlanActivity : BaseActivity(), GrowthAllStudyPlanContract.View {

    /**
     * Backing list for PlanPagerAdapter's count, titles and fragment ids; setSubjectInfo replaces
     * its whole contents.
     */
    private val navigations = ArrayList<GrowthNavigation>()

    override var presenter: GrowthAllStudyPlanContract.Presenter = GrowthAllStudyPlanPresenter(this)

    /**
     * Filled from the intent in onCreate and compared with each navigation's subject to choose the
     * starting tab.
     */
    private var subjectTitle = ""

    private fun showContent() {
        contentView.visibility = View.VISIBLE
        errorPage.visibility = View.GONE
    }

    companion object {
        fun start(context: Context, subject: String) {
            // This key must match the one read in onCreate.
            context.startActivity<GrowthAllStudyPlanActivity>("KEY_SUBJECT_TITLE" to subject)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LayoutRes.activity_growth_all_study_plan)
        subjectTitle = intent.getStringExtra("KEY_SUBJECT_TITLE") ?: ""
        errorPage.setOnButtonClick {
            presenter.load()
        }
        // The tabs are rebuilt from whichever adapter the pager holds, including the one set on
        // the next line.
        tabLayout.setupWithViewPager(viewpager)
        viewpager.adapter = PlanPagerAdapter()
        presenter.load()
    }

    override fun showErrorPage() {
        contentView.visibility = View.GONE
        errorPage.visibility = View.VISIBLE
    }

    override fun setCapsuleInfo(detail: GrowingDetail) {
    }

    override fun setSubjectInfo(navigationList: MutableList<GrowthNavigation>) {
        showContent()
        navigations.clear()
        navigations.addAll(navigationList)
        // Must follow the list change, because ViewPager throws if its adapter count changes
        // without a notify.
        viewpager.adapter?.notifyDataSetChanged()
        // Open the tab of the subject passed in the intent, if present
        val index = navigationList.indexOfFirst { it.subject == subjectTitle }
        if (index != -1) {
            // For subjects [Math, English, Physics] and title English, index is 1; false switches
            // without a scroll animation.
            viewpager.setCurrentItem(index, false)
        }
    }

    /**
     * getItem builds a new fragment on each call, passing the navigation id at that position as
     * the fragment's planId argument.
     */
    private inner class PlanPagerAdapter : FragmentStatePagerAdapter(supportFragmentManager) {
        override fun getItem(position: Int): Fragment {
            return GrowthAllStudyPlanFragment.newInstance(navigations[position].id)
        }

        override fun getCount(): Int {
            return navigations.size
        }

        override fun getPageTitle(position: Int): CharSequence? {
            return navigations[position].subject
        }
    }
}
