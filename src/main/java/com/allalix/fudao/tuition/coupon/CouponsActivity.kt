/*
 * Hosts the coupon screen. On a fresh start it puts the available-coupons fragment into the
 * container, and a tap on the title bar's right-hand text stacks the usage-record fragment on the
 * back stack. A back-stack listener reruns updateTitleBar on every stack change, so the title
 * follows whichever fragment is on top. The listener is registered in onCreate and removed in
 * onDestroy.
 */
package com.allalix.fudao.tuition.coupon

import android.graphics.Typeface
import android.os.Bundle
import android.support.v4.app.FragmentManager
import android.support.v7.app.AppCompatActivity
import android.view.View
import com.allalix.fudao.res.LayoutIds
import com.allalix.fudao.res.ViewIds
import com.allalix.fudao.tuition.coupon.record.CouponRecordFragment
import com.allalix.fudao.tuition.coupon.useful.CouponUsefulFragment
import com.allalix.fudaoutil.extensions.addFragment
import com.allalix.fudaoutil.extensions.addFragmentWithBacktask
import com.allalix.hfs.fudao.extensions.view.onClick
import com.allalix.yxdnaui.YxTitleBar3

class CouponsActivity : AppCompatActivity() {

    private val backStackListener = object : FragmentManager.OnBackStackChangedListener {
        override fun onBackStackChanged() {
            updateTitleBar()
        }
    }

    private val titleBar: YxTitleBar3
        get() = findViewById(ViewIds.titleBar)

    private fun updateTitleBar() {
        // With only the available list added the count is 1, so the title reads "我的优惠券" and the
        // right-hand link shows. After the record fragment is pushed the count is 2, so the link
        // is cleared and hidden.
        if (supportFragmentManager.fragments.size > 1) {
            titleBar.titleView.text = "使用记录"
            titleBar.rightTitleView.text = ""
            titleBar.rightTitleView.visibility = View.INVISIBLE
        } else {
            titleBar.titleView.text = "我的优惠券"
            titleBar.rightTitleView.text = "使用记录"
            titleBar.rightTitleView.visibility = View.VISIBLE
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LayoutIds.couponsActivity)
        // A restored activity gets its fragments back from the fragment manager, so adding the
        // list again would put a duplicate in the container.
        if (savedInstanceState == null) {
            addFragment(CouponUsefulFragment.newInstance(), ViewIds.fragmentContainer, CouponUsefulFragment::class.java.simpleName)
        }
        titleBar.rightTitleView.onClick {
            // The tag lookup keeps repeated taps from stacking a second record fragment.
            if (supportFragmentManager.findFragmentByTag(CouponRecordFragment::class.java.simpleName) == null) {
                addFragmentWithBacktask(CouponRecordFragment.newInstance(), ViewIds.fragmentContainer, CouponRecordFragment::class.java.simpleName)
            }
        }
        titleBar.titleView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD))
        // Called directly once because the listener fires only on later stack changes, for example
        // when restored state already has the record fragment showing.
        updateTitleBar()
        supportFragmentManager.addOnBackStackChangedListener(backStackListener)
    }

    override fun onDestroy() {
        super.onDestroy()
        supportFragmentManager.removeOnBackStackChangedListener(backStackListener)
    }
}
