/*
 * Shows a teacher account screen as two pager pages, a tuition page and an order page, both built
 * from an injected TuitionApi. A switch button and the pager mirror each other: toggling the
 * switch moves the pager, and swiping sets the switch. The layout is inflated in onCreateView, and
 * all wiring happens in onActivityCreated once the view exists.
 */
package com.allalix.fudao.bussiness.account

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.view.ViewPager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.vellevia.R
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.launcher.ARouter
import com.app.ViewIds
import com.allalix.fudao.api.fragmentOrEmpty
import com.allalix.fudao.api.tuition.TuitionApi
import com.allalix.hfs.fudao.mvp.BaseFragment
import com.allalix.hfs.fudao.widget.HackyViewPager
import com.allalix.yxdnaui.YxSwitchButton

class TeacherAccountFragment : BaseFragment() {
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Fills tuitionApi before the adapter is set, since the adapter's getItem reads it.
        ARouter.getInstance().inject(this)
        val switchButton = view!!.findViewById<YxSwitchButton>(ViewIds.switchButton)
        switchButton.setButtonClickListener {
            val pager = view!!.findViewById<HackyViewPager>(ViewIds.viewPager)
            // true selects page 0 and false selects page 1, the reverse of the mapping in
            // onPageSelected below.
            pager.setCurrentItem(if (!it) 1 else 0, true)
        }

        view!!.findViewById<HackyViewPager>(ViewIds.viewPager).apply {
            adapter = TabPagerAdapter()
            addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
                override fun onPageSelected(position: Int) {
                    switchButton.setChecked(position == 0)
                }
            })
        }
    }

    /**
     * JvmField exposes a plain field for the ARouter injection; if it stays null, both pages fall
     * back to fragmentOrEmpty.
     */
    @Autowired
    @JvmField
    var tuitionApi: TuitionApi? = null
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_teacher_tuition_container, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }


    /**
     * Uses the child fragment manager so the pages are nested in this fragment; only positions 0
     * and 1 exist, matching getCount.
     */
    private inner class TabPagerAdapter : FragmentPagerAdapter(childFragmentManager) {

        override fun getItem(position: Int): Fragment {
            return when (position) {
                0 -> tuitionApi?.newTuitionFragment(R.id.rightContainer, false).fragmentOrEmpty()
                1 -> tuitionApi?.newOrderFragment().fragmentOrEmpty()
                else -> throw IndexOutOfBoundsException()
            }
        }


        override fun getCount(): Int = 2
    }
}
