/*
 * Hosts a two-page ViewPager for one course item: page 0 previews the question and page 1 previews
 * the answer. Both pages get the same Content and send flag this fragment received. An outside
 * SimpleTabLayout can be attached with setQuestionTabLayout; it is bound to the pager only if it
 * is set before initPager runs. Pages are child fragments, so their dismiss calls resolve to this
 * fragment, which forwards them to ResourcePreviewFragment.
 */
package com.allalix.fudao.resource.detail.preview.courseware

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.allalix.fudao.resource2.ResourceLayouts
import com.allalix.fudao.resource.detail.preview.ResourcePreviewFragment
import com.allalix.fudao.resource.widget.tablayout.SimpleTabLayout
import com.allalix.hfs.fudao.mvp.BaseFragment
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.Content
import kotlinx.android.synthetic.main.fragment_courseware_resource_preview.*

class CoursewareResourcePreviewFragment : BaseFragment() {

    private var questionTabLayout: SimpleTabLayout? = null

    private lateinit var pagerAdapter: CoursewarePagerAdapter

    private lateinit var questionDetail: Content

    private var showSendBtn = true

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        showSendBtn = arguments?.getBoolean("RESOURCE_PREVIEW_NEED_SHOW_SEND", true) ?: true
        val entity = arguments?.getSerializable("RESOURCE_PREVIEW_COURSEWARE") as? Content
        // With no Content, no adapter is set and the pager stays empty.
        if (entity != null) {
            questionDetail = entity
            initPager()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? = inflater.inflate(ResourceLayouts.fragment_courseware_resource_preview, container, false)

    private fun initPager() {
        // Uses the child fragment manager, so each page's parentFragment is this fragment, which
        // the answer page's dismiss relies on.
        pagerAdapter = CoursewarePagerAdapter(childFragmentManager)
        viewPager.adapter = pagerAdapter
        // The limit of 3 is more than the two pages, so once both pages are created, neither is
        // torn down while swiping.
        viewPager.offscreenPageLimit = 3
        // If no tab layout has been set by this point, the safe call skips binding, and a later
        // setQuestionTabLayout does not bind it.
        questionTabLayout?.setViewPager(viewPager)
    }

    fun dismiss() {
        (parentFragment as? ResourcePreviewFragment)?.dismiss()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    fun setQuestionTabLayout(questionTabLayout: SimpleTabLayout) {
        this.questionTabLayout = questionTabLayout//尽量在调用 viewPager 的 adapter 前调用
    }

    inner class CoursewarePagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {
        private val fragments = SparseArray<BaseFragment>()

        /**
         * FragmentPagerAdapter calls this only when no fragment exists yet for the position; any
         * position other than 0 builds the answer page.
         */
        override fun getItem(position: Int): Fragment {
            return when (position) {
                0 -> CoursewareResourceQuestionPreviewFragment.newInstance(questionDetail, showSendBtn)
                else -> CoursewareResourceAnswerPreviewFragment.newInstance(questionDetail, showSendBtn)
            }
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            // super may return a fragment the manager restored or re-attached, so the map records
            // the instance actually in use.
            val fragment = super.instantiateItem(container, position) as BaseFragment
            fragments.put(position, fragment)
            return fragment
        }

        override fun getCount(): Int {
            // Fixed at two pages, matching the two branches of getItem.
            return 2
        }

        override fun getPageTitle(position: Int): CharSequence {
            // Pages have no titles; the tab layout gets an empty string for each page.
            return ""
        }
    }

    companion object {
        /**
         * Stores the arguments under the same keys the child pages read, so the bundle passes
         * straight through to them.
         */
        fun newInstance(entity: Content, needShowSend: Boolean): CoursewareResourcePreviewFragment {
            val fragment = CoursewareResourcePreviewFragment()
            val bundle = Bundle()
            bundle.putSerializable("RESOURCE_PREVIEW_COURSEWARE", entity)
            bundle.putBoolean("RESOURCE_PREVIEW_NEED_SHOW_SEND", needShowSend)
            fragment.arguments = bundle
            return fragment
        }
    }
}
