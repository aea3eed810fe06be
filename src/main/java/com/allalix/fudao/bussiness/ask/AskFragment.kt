/*
 * Shows a grade selector above a pager that holds one tab per subject of the chosen grade.
 * onViewCreated injects fudaoApi, wires the views, clears leftover child fragments and asks the
 * presenter to load data. The presenter answers through showGrade, showEmptyView or showFailView.
 * showGrade restores the grade saved under "curr_grade" in YxSP, and applyGradeConfig saves each
 * new choice, builds a fresh GradePagerAdapter, reveals the tab group and then resizes the tabs
 * through reflection. The tab group's visibility is shared state: once it is shown, later load
 * errors become toasts instead of full-page views.
 */
package com.allalix.fudao.bussiness.ask

import android.graphics.Color
import android.os.Bundle
import android.os.Parcelable
import android.support.constraint.Group
import android.support.design.widget.TabLayout
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentStatePagerAdapter
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.vellevia.R
import com.alibaba.android.arouter.launcher.ARouter
import com.views.ViewIds
import com.allalix.fudao.api.fragmentOrEmpty
import com.allalix.fudao.api.fudao.FudaoApi
import com.allalix.hfs.fudao.widget.SpinnerPopView
import com.allalix.hfs.fudao.mvp.BaseFragment
import com.allalix.fudaoutil.extensions.showFragment
import com.allalix.fudaoutil.extensions.view2.getDimensionFromFragment
import com.allalix.hfs.fudao.widget.HackyViewPager
import com.allalix.hfs.fudao.widget.SimpleDefaultView
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.GradeConfig
import com.allalix.hfs.fudao.datasource.di.DataSourceKodeinHolder
import com.allalix.hfs.fudao.datasource.repositories.AskDataSource
import com.allalix.yxsp.YxSP
import org.jetbrains.anko.dip
import org.kodein.di.direct
import org.kodein.di.generic.instance

class AskFragment : BaseFragment(), AskContract.View {

    /**
     * Resolved from the Kodein module when the fragment is constructed; it holds the last chosen
     * study phase under "curr_grade".
     */
    private val yxSp: YxSP = DataSourceKodeinHolder.getModule().direct.instance()

    /**
     * Stays null until ARouter.inject runs in onViewCreated. GradePagerAdapter.getItem reads it on
     * each page creation.
     */
    @JvmField
    var fudaoApi: FudaoApi? = null

    /**
     * Replaced by a new adapter on every grade change.
     */
    private var pagerAdapter: GradePagerAdapter? = null

    private lateinit var askSelectionTv: SpinnerPopView

    override lateinit var defaultViewDelegate: SimpleDefaultView

    override lateinit var presenter: AskContract.Presenter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_ask, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must run before any pager page is built, because getItem reads fudaoApi.
        ARouter.getInstance().inject(this)
        val askSelectionTv = requireView().findViewById<View>(ViewIds.middleCustomView) as SpinnerPopView
        this.askSelectionTv = askSelectionTv
        askSelectionTv.setOnClickListener { }

        requireView().findViewById<View>(ViewIds.teacherListEntry).setOnClickListener {
            activity?.showFragment(
                AfdTeacherListFragment(),
                R.id.pageContainer
            )
        }

        requireView().findViewById<SimpleDefaultView>(ViewIds.defaultView)
            .also {
                // Retry repeats the same presenter load that onViewCreated starts.
                it.setOnRetryListener {
                    presenter.loadData()
                }
                defaultViewDelegate = it
            }
        // Remove all existing child fragments
        childFragmentManager.fragments.forEach {
            // commitNow removes each fragment synchronously, so the manager is empty before the
            // new adapter adds pages. The AllowingStateLoss variant does not throw if state was
            // already saved.
            childFragmentManager.beginTransaction().remove(it).commitNowAllowingStateLoss()
        }
        // Results come back through showGrade, showEmptyView or showFailView.
        presenter.loadData()
    }

    override fun showEmptyView() {
        // tabGroup only becomes VISIBLE in applyGradeConfig. While it is hidden, no grades have
        // been shown, so the empty view replaces the page. Otherwise existing tabs stay and only a
        // toast appears.
        if (requireView().findViewById<View>(ViewIds.tabGroup).visibility != View.VISIBLE) {
            defaultViewDelegate.showEmpty()
        } else {
            toast(getString(R.string.get_subjects_fail))
        }
    }

    override fun showFailView() {
        // The same rule as showEmptyView: use the full-page fail view before the first load, and a
        // toast afterwards.
        if (requireView().findViewById<View>(ViewIds.tabGroup).visibility != View.VISIBLE) {
            defaultViewDelegate.showFail()
        } else {
            toast(getString(R.string.network_error))
        }
    }

    override fun showGrade(list: List<GradeConfig>) {
        // The second argument maps configs to their labels. The third runs applyGradeConfig when
        // the user picks an item.
        askSelectionTv.setItems(list, { configs -> configs.map { it.studyPhaseText } }, { applyGradeConfig(it) })
        val currGrade = yxSp.getInt("curr_grade", -1)
        // Example: a stored 2 with phases [1, 2, 3] selects phase 2. A stored -1 or an unknown
        // phase selects list[0]. An empty list makes list[0] throw.
        val currConfig = list.firstOrNull { it.studyPhase == currGrade } ?: list[0]
        askSelectionTv.text = currConfig.studyPhaseText
        applyGradeConfig(currConfig)

    }

    private fun applyGradeConfig(gradeConfig: GradeConfig) {

        // Saved so the next showGrade call reselects this phase.
        yxSp.putInt("curr_grade", gradeConfig.studyPhase)
        askSelectionTv.text = gradeConfig.studyPhaseText
        askSelectionTv.setTextColor(Color.BLACK)
        pagerAdapter =
            GradePagerAdapter(
                childFragmentManager,
                gradeConfig,
                presenter.dataSource
            )
        requireView().findViewById<HackyViewPager>(ViewIds.viewPager).adapter = pagerAdapter
        requireView().findViewById<Group>(ViewIds.tabGroup).visibility = View.VISIBLE
        val tabLayout = requireView().findViewById<TabLayout>(ViewIds.tabLayout)
        // Tabs are built from the adapter's count and getPageTitle.
        tabLayout.setupWithViewPager(requireView().findViewById<HackyViewPager>(ViewIds.viewPager))

        // Size each tab to its text width through the TabLayout internals
        tabLayout.post {
            // By the time the posted block runs, the view may be gone. A null result skips the
            // resizing.
            val tempTabLayout = view?.findViewById<TabLayout>(ViewIds.tabLayout)
            if (tempTabLayout != null) {
                try {
                    // Reads the private fields mTabStrip and each tab's mTextView. If either name
                    // is absent, NoSuchFieldException is caught and the tabs keep their default
                    // layout.
                    val mTabStrip = tempTabLayout.javaClass.getDeclaredField("mTabStrip")
                    mTabStrip.isAccessible = true
                    val ll = mTabStrip.get(tempTabLayout) as LinearLayout
                    val context = requireActivity()
                    // A margin of 20dp is applied on each side of every tab.
                    val width = context.dip(20)
                    for (i in 0 until ll.childCount) {
                        val tab = ll.getChildAt(i)

                        val mTextView = tab.javaClass.getDeclaredField("mTextView")
                        mTextView.isAccessible = true

                        val mTextViewValue = mTextView.get(tab) as TextView
                        tab.setPadding(0, 0, 0, 0)
                        var realWidth = mTextViewValue.width
                        if (realWidth == 0) {
                            // measure(0, 0) passes an UNSPECIFIED spec, which gives the text's
                            // natural width while it has not been laid out yet.
                            mTextViewValue.measure(0, 0)
                            realWidth = mTextViewValue.measuredWidth
                        }
                        mTextViewValue.ellipsize = TextUtils.TruncateAt.END
                        mTextViewValue.setSingleLine(true)
                        mTextViewValue.setTextSize(this.getDimensionFromFragment(R.dimen.T07))
                        val lp = tab.layoutParams as LinearLayout.LayoutParams
                        // Example: with text 60px wide and dip(20) = 40px at density 2, each tab
                        // takes 60 + 40 + 40 = 140px.
                        lp.width = realWidth
                        lp.leftMargin = width
                        lp.rightMargin = width
                        tab.layoutParams = lp
                        tab.invalidate()
                    }

                } catch (e: NoSuchFieldException) {
                    e.printStackTrace()
                } catch (e: IllegalAccessException) {
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * This is an inner class so that getItem can read the fragment's fudaoApi.
     */
    inner class GradePagerAdapter(
        fm: FragmentManager,
        private val gradeConfig: GradeConfig,
        private val dataSource: AskDataSource
    ) : FragmentStatePagerAdapter(fm) {
        override fun getItem(position: Int): Fragment {
            // Builds one page per subject index. The result goes through fragmentOrEmpty even when
            // fudaoApi is null.
            return fudaoApi?.createSubjectFragment(
                gradeConfig.studyPhase,
                gradeConfig.subjects[position],
                gradeConfig.teacherType
            ).fragmentOrEmpty()

        }

        override fun getCount(): Int {
            // Zero subjects leave the pager with no pages and no tabs.
            return gradeConfig.subjects.size
        }

        override fun getPageTitle(position: Int): CharSequence? {
            // The tab label is the subject name at the same index that getItem uses.
            return gradeConfig.subjects[position].name
        }

        // Saved pager state is not restored
        override fun restoreState(state: Parcelable?, loader: ClassLoader?) {
        }
    }

    companion object

}
