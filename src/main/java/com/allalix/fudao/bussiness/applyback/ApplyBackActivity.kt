/*
 * Sets the container layout and, on first creation only, adds an ApplyBackFragment that carries
 * the order id from the launching intent.
 */
package com.allalix.fudao.bussiness.applyback

import android.os.Bundle
import android.support.v4.app.Fragment
import com.allalix.fudao.res.IdRes
import com.allalix.fudao.res.LayoutRes
import com.allalix.hfs.fudao.mvp.BaseActivity
import com.allalix.fudaoutil.extensions.addFragment

class ApplyBackActivity : BaseActivity() {
    companion object {
        const val ORDER_ID = "order_id"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LayoutRes.activity_apply_back_container)
        // On recreation the fragment manager restores the earlier fragment, so adding one again
        // would create a duplicate.
        if (savedInstanceState == null) {
            val fragment: Fragment = ApplyBackFragment()
            fragment.arguments = Bundle().apply {
                // The intent extra key ORDER_ID differs from the fragment argument key. A missing
                // extra passes null.
                putString("apply_order_id", intent.getStringExtra(ORDER_ID))
            }
            addFragment(fragment, IdRes.container, "ApplyBackFragment")
        }
    }
}
