/*
 * A ScrollView whose only direct child is a lazily built vertical LinearLayout with bottom
 * gravity. Every addView overload and removeView forwards to that layout, so callers use it as a
 * scrolling vertical list. Touch handling lets the inner layout decide whether a gesture starts
 * before scrolling takes it.
 */
package com.allalix.fudaoagora.core.fudao.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ScrollView

class ScrollLinearLayout @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : ScrollView(context, attrs, defStyleAttr) {

    private val linearLayout: LinearLayout by lazy {
        LinearLayout(this@ScrollLinearLayout.context).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.BOTTOM
        }
    }

    init {
        // The inner container goes in through the base class; the overrides below redirect all other children into it
        super.addView(linearLayout, -1, FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
    }

    override fun addView(child: View?) {
        linearLayout.addView(child)
    }

    override fun removeView(view: View?) {
        linearLayout.removeView(view)
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {

        // On ACTION_DOWN the scroll view only takes the gesture if the inner layout's onTouchEvent
        // returns true. Returning false declines the whole gesture, so no later events of it
        // arrive here.
        if (ev.action == MotionEvent.ACTION_DOWN) {
            return if (linearLayout.onTouchEvent(ev)) {
                super.onTouchEvent(ev)
            } else false
        }
        return super.onTouchEvent(ev)
    }

    override fun addView(child: View?, index: Int) = linearLayout.addView(child, index)

    override fun addView(child: View?, params: ViewGroup.LayoutParams?) = linearLayout.addView(child, params)

    override fun addView(child: View?, width: Int, height: Int) = linearLayout.addView(child, width, height)

    override fun addView(child: View?, index: Int, params: ViewGroup.LayoutParams?) = linearLayout.addView(child, index, params)
}
