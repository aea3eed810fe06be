/*
 * Hosts a two-tab pager that shows MyCourseFragment at position 0 and MyUploadFragment at every
 * other position, labelled from tabTitles. onActivityCreated sets the adapter on the view pager,
 * then binds the tab layout to that same pager and sets its titles. The adapter stores whichever
 * page the pager makes primary in currentFragment. setUserVisibleHint passes this fragment's
 * visibility on to that page and posts a ResourceBossCollectorEvent when it becomes visible.
 */
package com.allalix.fudao.resource.list

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.allalix.fudao.api.ResourceBossCollectorEvent
import com.allalix.fudao.resource2.R
import com.allalix.fudao.resource.widget.tablayout.SimpleTabLayout
import com.allalix.hfs.fudao.mvp.BaseFragment
import com.allalix.hfs.fudao.widget.HackyViewPager
import com.allalix.hfs.fudao.datasource.EventBus

class AllResourceFragment : BaseFragment() {
    companion object {
        fun create(): AllResourceFragment = AllResourceFragment()
    }

    private val tabTitles = listOf("在线讲义", "我的上传")
    /**
     * Stays null until the pager first reports a primary page, so visibility changes made before
     * then reach no child.
     */
    private var currentFragment: Fragment? = null


    inner class ResourcePagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {
        override fun getItem(position: Int): Fragment {
            return if (position == 0) {
                MyCourseFragment.create()
            } else {
                MyUploadFragment.create()
            }
        }

        /**
         * The pager calls this when a page becomes current; recording the page lets
         * setUserVisibleHint forward visibility to the child being shown.
         */
        override fun setPrimaryItem(container: ViewGroup, position: Int, `object`: Any) {
            currentFragment = `object` as Fragment
            super.setPrimaryItem(container, position, `object`)
        }

        /**
         * Matches the two branches of getItem and the two entries of tabTitles.
         */
        override fun getCount(): Int = 2
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        requireView().findViewById<HackyViewPager>(R.id.viewPager).adapter = ResourcePagerAdapter(childFragmentManager)
        requireView().findViewById<SimpleTabLayout>(R.id.tabLayout).setViewPager(requireView().findViewById<HackyViewPager>(R.id.viewPager))

        requireView().findViewById<SimpleTabLayout>(R.id.tabLayout).setTabs(tabTitles)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? = inflater.inflate(R.layout.fragment_all, container, false)

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Skipped while no page has become primary yet.
        currentFragment?.userVisibleHint = isVisibleToUser
        if (isVisibleToUser) {
            EventBus.post(ResourceBossCollectorEvent("zy_skjm_qbkj_click", "zy"))
        }
    }
}
