/*
 * Supplies 91 pages, each a new AppointmentCurriculumFragment with its page position and the
 * shared item-click callback. The pager reports its primary page through setPrimaryItem, which
 * records it so getCurrentFragment can return it.
 */
package com.allalix.fudao.appointment.appointmentformal

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import android.view.ViewGroup
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.requ.AppointmentClassInfo

class CurriculumPagerAdapter(fm: FragmentManager, private val onItemClicked: (AppointmentClassInfo, Boolean, Boolean) -> Unit) : FragmentPagerAdapter(fm) {

    private var selectedFragment: Fragment? = null
    /**
     * Returns null until the pager first calls setPrimaryItem, so callers must handle null.
     */
    fun getCurrentFragment(): Fragment? {
        return selectedFragment
    }

    override fun getItem(position: Int): Fragment {
        return AppointmentCurriculumFragment().apply {
            setOnItemClick(onItemClicked)
            setPosition(position)
        }
    }

    override fun setPrimaryItem(container: ViewGroup, position: Int, `object`: Any) {
        selectedFragment = `object` as Fragment
        super.setPrimaryItem(container, position, `object`)
    }

    override fun getCount(): Int = 91

}
