/*
 * Shows a courseware's links as tabs over a pager, each page a list fragment for one link, and
 * opens on the tab whose link covers the given content index. Everything arrives through the
 * arguments that newInstance writes and onActivityCreated reads back, so the key strings in both
 * must match. Every page gets the same width, send flag and index.
 */
package com.allalix.fudao.resource.courseware

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentStatePagerAdapter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.allalix.fudao.resource.widget.tablayout.SimpleTabLayout
import com.allalix.fudao.resource2.R
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.CoursewareInfoV3
import com.allalix.hfs.fudao.mvp.BaseFragment
import com.allalix.hfs.fudao.widget.HackyViewPager

/**
 * A courseware's links as tabs, each listing its contents; it opens on the link that holds the
 * content at the given index.
 */
class CoursewareFragment : BaseFragment() {
    companion object {
        fun newInstance(coursewareInfo: CoursewareInfoV3, showWidth: Int, needSend: Boolean, currentIndex: Int = 0): CoursewareFragment =
                CoursewareFragment().apply {
                    arguments = Bundle().apply {
                        putSerializable("key_courseware_info", coursewareInfo)
                        putInt("key_courseware_show_width", showWidth)
                        putBoolean("key_need_send", needSend)
                        putInt("key_current_question_index", currentIndex)
                    }
                }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater.inflate(R.layout.fragment_courseware, container, false)

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Missing or wrongly typed info falls back to a default-constructed CoursewareInfoV3
        // instead of failing, and the other arguments fall back to 0 or false.
        val info = arguments?.getSerializable("key_courseware_info") as? CoursewareInfoV3 ?: CoursewareInfoV3()
        val showWidth = arguments?.getInt("key_courseware_show_width") ?: 0
        val needSend = arguments?.getBoolean("key_need_send") ?: false
        val currentIndex = arguments?.getInt("key_current_question_index") ?: 0
        val links = info.links
        val pager = requireView().findViewById<HackyViewPager>(R.id.viewPager)
        // The pages belong to this fragment's child fragment manager. getItem builds a new list
        // fragment for a position whenever the pager needs one.
        pager.adapter = object : FragmentStatePagerAdapter(childFragmentManager) {
            override fun getItem(position: Int): Fragment =
                    CoursewareInfoListFragment.newInstance(links[position], showWidth, needSend, currentIndex)

            override fun getCount(): Int = links.size
        }
        val tabLayout = requireView().findViewById<SimpleTabLayout>(R.id.tabLayout)
        tabLayout.setViewPager(pager)
        // Tab titles come from the same links list the adapter counts, so tab i and page i name
        // the same link.
        tabLayout.setTabs(links.map { it.name })
        // A link other than the first that holds the index; the first lists every content.
        val start = links.indices.firstOrNull { it != 0 && links[it].range.contains(currentIndex) } ?: 0
        pager.currentItem = start
    }
}
