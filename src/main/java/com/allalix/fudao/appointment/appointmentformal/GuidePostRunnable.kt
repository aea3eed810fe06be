/*
 * Collects the views a first-use guide highlights, in this order: both filter CheckBoxes, the
 * first time row and the pager when rows exist, then the commit button. It then shows the guide
 * over the window's decor view. ShowGuideRunnable posts it to the time list. If the current page,
 * its list or row 0's holder is missing, it returns without a guide.
 */
package com.allalix.fudao.appointment.appointmentformal

import android.support.v4.view.ViewPager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView

import com.allalix.fudao.appointment.AppointmentIds
import com.allalix.hfs.fudao.widget.HackyViewPager

internal class GuidePostRunnable(val parent: ShowGuideRunnable) :
        Runnable {
    override fun run() {
        val fragment = parent.fragment
        // 1、CheckView
        val inputs = arrayOf(
                fragment.requireView().findViewById<CheckBox>(AppointmentIds.subject_and_teacherCb),
                fragment.requireView().findViewById<CheckBox>(AppointmentIds.periodCb)
        )
        // 2、ViewPager
        val vpId = AppointmentIds.curriculumVp
        val viewPager = fragment.requireView().findViewById<ViewPager>(vpId)
        // Stops if the adapter is not a CurriculumPagerAdapter or has no current page; early
        // returns never reach GuideFinishCallback, so loadData is not called.
        val adapter = (viewPager.adapter as? CurriculumPagerAdapter)?.getCurrentFragment() ?: return
        // 3、ListItem
        val view = adapter.view!!.findViewById<RecyclerView>(AppointmentIds.timeRv) ?: return
        val item = (view.adapter as AppointmentClassAdapter).data.isNotEmpty().let {
            when (it) {
                true -> {
                    // Data exists but row 0 has no holder yet, so the guide is skipped.
                    view.findViewHolderForLayoutPosition(0)?.itemView ?: return
                    // Uses the same id as viewPager above, looked up again as HackyViewPager.
                    arrayOf(view.findViewHolderForLayoutPosition(0)!!.itemView,
                            fragment.requireView().findViewById<HackyViewPager>(vpId))
                }
                false -> {
                    arrayOf<View>()
                }
            }
        }
        // 4、Btn
        val btns = arrayOf(fragment.requireView().findViewById<TextView>(AppointmentIds.commitTv))
        // 汇总
        val result = arrayOf(inputs, item, btns).flatten()
        AppointmentClassGuide(fragment.requireActivity().window.decorView as ViewGroup).show(result,
                GuideFinishCallback(this))
    }

}
