package com.allalix.fudao.appointment

import android.support.v4.view.ViewPager
import android.support.v7.widget.RecyclerView
import android.view.View
import com.allalix.fudao.R
import com.allalix.fudao.appointment.appointmentformal.AppointmentClass4PadFragment
import com.allalix.fudao.bussiness.main.TabBar
import com.allalix.fudao.bussiness.order.OrderFragment
import com.allalix.fudao.practice.PracticeEnv
import com.allalix.hfs.fudao.mvp.BaseActivity

/** The order tab of the home screen and the booking page in it, as the tests reach them. */
object AppointmentPages {

    /** Selects the order tab of the home screen's tab bar and returns its page. */
    fun openOrderTab(activity: BaseActivity): OrderPadFragment {
        activity.setContentView(R.layout.activity_main)
        activity.findViewById<TabBar>(R.id.tabBar).selectTab(R.id.orderTab)
        val tab = { activity.supportFragmentManager.findFragmentById(R.id.pageContainer) as? OrderFragment }
        PracticeEnv.waitFor { tab()?.childFragmentManager?.fragments?.isNotEmpty() == true }
        return tab()!!.childFragmentManager.fragments.single() as OrderPadFragment
    }

    fun bookingPage(order: OrderPadFragment): AppointmentClass4PadFragment {
        PracticeEnv.waitFor { order.childFragmentManager.fragments.any { it is AppointmentClass4PadFragment } }
        return order.childFragmentManager.fragments.single() as AppointmentClass4PadFragment
    }

    /** Clicks the day [offset] days after today on the page's calendar. */
    fun pickDay(activity: BaseActivity, page: AppointmentClass4PadFragment, offset: Int) {
        layOut(activity)
        val pager = page.requireView().findViewById<ViewPager>(R.id.weekViewPager)
        PracticeEnv.waitFor { pager.findViewWithTag<View>("weekViewTag_0") != null }
        val days = pager.findViewWithTag<View>("weekViewTag_0").findViewById<RecyclerView>(R.id.dataRv)
        layOut(activity)
        days.findViewHolderForAdapterPosition(offset)!!.itemView.performClick()
        PracticeEnv.idle()
    }

    /** Clicks the class at [position] of the day's list. */
    fun pickClass(activity: BaseActivity, page: AppointmentClass4PadFragment, position: Int) {
        layOut(activity)
        page.requireView().findViewById<RecyclerView>(R.id.timeRv).findViewHolderForAdapterPosition(position)!!.itemView.performClick()
    }

    private fun layOut(activity: BaseActivity) {
        val root = activity.window.decorView
        root.measure(View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        root.layout(0, 0, 1280, 4000)
        PracticeEnv.idle(100)
    }
}
