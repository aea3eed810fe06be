/*
 * Hosts the order screens in one container: it opens with the order list, and pages push further
 * fragments onto the back stack through the OrderPageCallback override.
 */
package com.allalix.fudao.bussiness

import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import com.allalix.fudao.bussiness.list.OrderListFragment
import com.allalix.fudao.res2.LayoutResourceIds
import com.allalix.fudao.res2.ViewResourceIds
import com.allalix.hfs.fudao.mvp.BaseFragment
import com.allalix.fudaoutil.extensions.addFragment
import com.allalix.fudaoutil.extensions.addFragmentWithBacktask

class OrderContainerActivity : AppCompatActivity(), OrderPageCallback {

    override fun addFragment(fragment: BaseFragment) {
        addFragmentWithBacktask(fragment, ViewResourceIds.fragmentContainer)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LayoutResourceIds.activityOrderContainer)
        // Only on a fresh start: after recreation the fragment manager restores the existing list,
        // so adding it again would stack a duplicate.
        if (savedInstanceState == null) {
            addFragment(OrderListFragment(), ViewResourceIds.fragmentContainer, "OrderListFragment")
        }
    }

    override fun onSaveInstanceState(outState: Bundle?) {
        super.onSaveInstanceState(outState)
    }
}
