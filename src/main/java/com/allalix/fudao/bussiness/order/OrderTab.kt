/*
 * A tab whose fragment is an OrderFragment, built lazily on first access and then reused;
 * onInitTab does nothing.
 */
package com.allalix.fudao.bussiness.order

import android.content.Context
import android.util.AttributeSet
import com.allalix.fudao.bussiness.main.DefaultTab

class OrderTab(context: Context, attrs: AttributeSet?) : DefaultTab(context, attrs) {
    override val fragment: OrderFragment by lazy { OrderFragment() }

    override fun onInitTab() {
    }
}
