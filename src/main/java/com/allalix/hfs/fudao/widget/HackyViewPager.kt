package com.allalix.hfs.fudao.widget

import android.annotation.SuppressLint
import android.content.Context
import android.support.v4.view.ViewPager
import android.util.AttributeSet
import android.view.MotionEvent

/**
 * A [ViewPager] whose paging can be switched off; an [IllegalArgumentException]
 * thrown while intercepting touch events is swallowed.
 */
class HackyViewPager : ViewPager {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    var pagingEnabled = true

    //手势冲突解决
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        // An IllegalArgumentException from the superclass counts as not intercepting, and the
        // event goes on to the child.
        return try {
            pagingEnabled && super.onInterceptTouchEvent(ev)
        } catch (e: IllegalArgumentException) {
            false
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // With paging off, touches are not consumed here.
        return pagingEnabled && super.onTouchEvent(event)
    }
}
