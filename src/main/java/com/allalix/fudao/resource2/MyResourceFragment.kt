/*
 * Shows four resource tabs in a pager under a tab strip, with a search icon that asks the host
 * screen to open search. The tab titles and the adapter's four positions must stay in the same
 * order. The time-table id and the student name from the arguments reach only the first tab.
 */
package com.allalix.fudao.resource2

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.allalix.fudao.api.ResourceBossCollectorEvent
import com.allalix.fudao.resource.list.AllResourceFragment
import com.allalix.fudao.resource.list.MyCollectionFragment
import com.allalix.fudao.resource.list.MyPictureFragment
import com.allalix.fudao.resource.list.StudentCourseFragment
import com.allalix.fudao.resource.widget.tablayout.SimpleTabLayout
import com.allalix.hfs.fudao.extensions.view.onClick
import com.allalix.hfs.fudao.widget.HackyViewPager
import com.allalix.hfs.fudao.datasource.EventBus

class MyResourceFragment : ResourceAnimFragment() {

    companion object {
        fun newInstance(timeTableId: String, studentName: String): MyResourceFragment {
            return MyResourceFragment().apply {
                val bundle = Bundle()
                bundle.putString("key_time_table_id", timeTableId)
                bundle.putString("key_student_name", studentName)
                arguments = bundle
            }
        }
    }

    /**
     * One title for each adapter position, in the same order as getItem.
     */
    private val tabTitles = listOf("学生课件", "我的图片", "我的收藏", "全部")

    /**
     * Lazy, so it is first built in onActivityCreated, by which point childFragmentManager can be
     * used.
     */
    private val pagerAdapter: MyResourcePagerAdapter by lazy {
        MyResourcePagerAdapter(childFragmentManager)
    }

    private var timeTableId = ""
    private var studentName = ""

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        timeTableId = arguments?.getString("key_time_table_id", "") ?: ""
        studentName = arguments?.getString("key_student_name", "") ?: ""
        requireView().findViewById<HackyViewPager>(ResourceIds.viewPagerId)
            .apply {
                adapter = pagerAdapter
                // Keeps the other three pages alive, so with four tabs no page is destroyed while
                // swiping.
                offscreenPageLimit = 3
            }.let {
                requireView().findViewById<SimpleTabLayout>(ResourceIds.tabLayoutId).setViewPager(it)
            }
        requireView().findViewById<SimpleTabLayout>(ResourceIds.tabLayoutId).setTabs(tabTitles)
        requireView().findViewById<ImageView>(ResourceIds.searchIvId).onClick {
            // A collector event is posted before ResourceSearchEvent, which ClassResourceFragment
            // handles by opening the search screen.
            EventBus.post(ResourceBossCollectorEvent("zy_skjm_ss_click", "zy"))
            EventBus.post(ResourceSearchEvent())
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(ResourceLayouts.myResourceLayout, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    inner class MyResourcePagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {
        /**
         * FragmentPagerAdapter calls this only for pages not yet in the manager, and positions
         * above 2 fall through to the all-resources tab.
         */
        override fun getItem(position: Int): Fragment {
            return when (position) {
                0 -> StudentCourseFragment.newInstance(timeTableId, studentName)
                1 -> MyPictureFragment.newInstance()
                2 -> MyCollectionFragment.create()
                else -> AllResourceFragment.create()
            }
        }

        /**
         * Must equal tabTitles.size, or tabs and pages fall out of step.
         */
        override fun getCount(): Int = 4

    }


}
