/*
 * Hosts two error-question list pages in a ViewPager with paging disabled, so pages change through
 * the title bar's switch button or switchMyTab. Button clicks move the pager, and page changes set
 * the button's selected side, which keeps the two in step. The right icon opens the report screen,
 * and a first-time guide is shown once the title bar has been laid out.
 */
package com.allalix.sc_error_question.activitys

import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentStatePagerAdapter
import android.view.ViewGroup
import com.allalix.fudao.homework.R
import com.allalix.hfs.fudao.mvp.BaseActivity
import com.allalix.hfs.fudao.extensions.view.onClick
import com.allalix.sc_error_question.fragments.MasterErrorQuestionListFragment
import com.allalix.sc_error_question.fragments.MyErrorQuestionListFragment
import com.allalix.sc_error_question.utils.ErrorQuestionListGuideHelper
import kotlinx.android.synthetic.main.activity_error_question_list.*
import org.jetbrains.anko.dip
import org.jetbrains.anko.support.v4.onPageChangeListener

class ErrorQuestionListActivity : BaseActivity() {

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		setContentView(R.layout.activity_error_question_list)
		titleBar.setRightIcon(R.drawable.review_icon_baogao)
		titleBar.rightIconView.onClick {
			startActivity(Intent(this, ErrorQuestionReportActivity::class.java))
		}
		val yxSwitchButton = titleBar.yxSwitchButton
		val layoutParams = yxSwitchButton.layoutParams
		// Widens the switch button to 152dp. The params are assigned back so the view picks up the
		// new width.
		layoutParams?.width = dip(152)
		yxSwitchButton.layoutParams = layoutParams
		titleBar.yxSwitchButton.setButtonClickListener { isLeft ->
			if (isLeft) {
				viewPager.setCurrentItem(0, false)
			} else {
				viewPager.setCurrentItem(1, false)
			}
		}
		viewPager.onPageChangeListener {
			onPageSelected {
				titleBar.yxSwitchButton.setLeftSelected(it == 0)
			}
		}
		viewPager.adapter = ErrorQuestionPagerAdapter(supportFragmentManager)
		viewPager.setPagingEnabled(false)
		// Marked directly because setting the adapter does not call onPageSelected for the
		// starting page 0.
		titleBar.yxSwitchButton.setLeftSelected(true)
		showGuide()
	}

	private fun showGuide() {
		// Posted so the guide is built after the current layout pass, when the decor view's
		// children have been measured.
		titleBar.post {
			window?.decorView?.let { ErrorQuestionListGuideHelper(it as ViewGroup).showGuideIfFirstTime() }
		}
	}

	/**
	 * Returning POSITION_NONE from getItemPosition makes notifyDataSetChanged recreate both pages
	 * instead of keeping the old fragments.
	 */
	inner class ErrorQuestionPagerAdapter(fm: FragmentManager) : FragmentStatePagerAdapter(fm) {
		override fun getItem(position: Int): Fragment {
			return when (position) {
				// Position 0 is the MyErrorQuestionListFragment page, and every other position
				// gets MasterErrorQuestionListFragment.
				0 -> MyErrorQuestionListFragment.newInstance()
				else -> MasterErrorQuestionListFragment.newInstance()
			}
		}

		override fun getCount(): Int = 2
		override fun getItemPosition(`object`: Any): Int {
			return POSITION_NONE
		}
	}

	/**
	 * Jumps to page 0 without animation. If the pager was on page 1, onPageSelected then selects
	 * the left side of the switch button.
	 */
	fun switchMyTab(){
		viewPager.setCurrentItem(0, false)
	}
}
