/*
 * Supplies 91 pages, each a new AppointmentCurriculum4PadFragment with its page position and the
 * same callback for both its item and selected-class clicks. The pager reports its primary page
 * through setPrimaryItem, which records it so getCurrentFragment can return it.
 */
package com.allalix.fudao.appointment.appointmentformal

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import android.view.ViewGroup
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.requ.AppointmentClassInfo

class Curriculum4PadPagerAdapter(fm: FragmentManager, private val onItemClicked: (AppointmentClassInfo, Boolean, Boolean) -> Unit) : FragmentPagerAdapter(fm) {
    private var selectedFragment: Fragment? = null
    fun getCurrentFragment(): Fragment {
        // Requires setPrimaryItem to have run at least once; before that, the !! throws.
        return selectedFragment!!
    }

    override fun getItem(position: Int): Fragment {
        return AppointmentCurriculum4PadFragment().apply {
            setOnItemClick(onItemClicked)
            setOnSelectedClassItemClick(onItemClicked)
            setPosition(position)
        }
    }

    override fun setPrimaryItem(container: ViewGroup, position: Int, `object`: Any) {
        selectedFragment = `object` as Fragment
        super.setPrimaryItem(container, position, `object`)
    }

    override fun getCount(): Int = 91

}
