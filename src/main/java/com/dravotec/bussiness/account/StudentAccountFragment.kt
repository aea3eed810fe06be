/*
 * Hosts a student's account as two pager pages, lesson-period records at 0 and tuition at 1, kept
 * in step with a switch in the header. Tapping the switch moves the pager, and landing on a page
 * sets the switch. The host must set replaceId, showBack and comeFromAppointment before the view
 * is built, because onActivityCreated and the adapter read them then. The adapter passes replaceId
 * into each page it creates, and comeFromAppointment into the tuition page. The boolean arguments
 * routeTuition and routePeriod choose the opening page.
 */
package com.dravotec.bussiness.account

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.view.ViewPager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.allalix.fudao.R
import com.allalix.fudao.bussiness.account.lessonperiod.PeriodRecordsFragment
import com.allalix.fudao.bussiness.account.tuition.TuitionFragment
import com.allalix.hfs.fudao.mvp.BaseFragment
import com.allalix.hfs.fudao.widget.HackyViewPager
import com.allalix.yxdnaui.YxSwitchButton
import org.jetbrains.anko.bundleOf

/**
 * 学生账户：课时记录与学费余额两页，由标题上的开关切换。
 */
class StudentAccountFragment : BaseFragment() {
    /** The container that the pages put their detail and payment screens into. */
    var replaceId: Int = 0
    /**
     * Decides whether the back arrow shows. It is read once in onActivityCreated, so setting it
     * later has no effect on the current view.
     */
    var showBack: Boolean = false
    /**
     * Handed to TuitionFragment.newInstance when the adapter first creates the tuition page.
     */
    var comeFromAppointment: Boolean = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_student_account, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // onActivityCreated runs after onCreateView, so the inflated layout already exists here.
        val root = requireView()
        root.findViewById<View>(R.id.backIv).apply {
            visibility = if (showBack) View.VISIBLE else View.GONE
            setOnClickListener { activity?.onBackPressed() }
        }
        val switchButton = root.findViewById<YxSwitchButton>(R.id.switchButton)
        val pager = root.findViewById<HackyViewPager>(R.id.viewPager)
        pager.adapter = AccountPagerAdapter()
        // Checked shows the lesson periods (page 0), unchecked the tuition (page 1).
        switchButton.setButtonClickListener {
            pager.setCurrentItem(if (it) 0 else 1, true)
        }
        pager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                // Page 0 checks the switch and page 1 unchecks it, the same mapping the click
                // listener above uses, so swipes and taps agree.
                switchButton.setChecked(position == 0)
            }
        })
        // The routing flags pick the page as TuitionActivity.initTab does: routePeriod, read last, wins.
        if (arguments?.getBoolean("routeTuition") == true) pager.currentItem = 1
        if (arguments?.getBoolean("routePeriod") == true) pager.currentItem = 0
    }

    private inner class AccountPagerAdapter : FragmentPagerAdapter(childFragmentManager) {
        override fun getItem(position: Int): Fragment = when (position) {
            // The period page receives replaceId under "containerId" and passes that whole bundle
            // on to its PeriodRecordsFragment.
            0 -> LessonPeriodPage().apply { arguments = bundleOf("containerId" to replaceId) }
            1 -> TuitionFragment.newInstance(replaceId, comeFromAppointment)
            else -> throw IndexOutOfBoundsException()
        }

        /**
         * Must match the two branches of getItem, since any other position throws.
         */
        override fun getCount(): Int = 2
    }

    /**
     * 课时页：装着课时记录。记录把购买课时包的页面交给往上第三层的 fragment（账户的宿主），
     * 学费页则交给往上第二层，所以课时记录比学费页深一层。
     */
    class LessonPeriodPage : BaseFragment() {
        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
            // A bare FrameLayout with the id container is the slot the records fragment is added
            // into.
            return FrameLayout(inflater.context).apply { id = R.id.container }
        }

        override fun onActivityCreated(savedInstanceState: Bundle?) {
            super.onActivityCreated(savedInstanceState)
            // After recreation the child fragment manager restores the records fragment by itself,
            // so adding only into an empty container avoids stacking a second copy.
            if (childFragmentManager.findFragmentById(R.id.container) == null) {
                childFragmentManager.beginTransaction()
                        .add(R.id.container, PeriodRecordsFragment().apply { arguments = this@LessonPeriodPage.arguments })
                        .commit()
            }
        }
    }
}
