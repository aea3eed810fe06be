/*
 * A ViewPager that keeps horizontal swipes from being taken by a scrolling parent and sizes itself
 * to its tallest page. Touch dispatch decides on each move whether the parent may intercept, and
 * measuring forces an exact height.
 */
package com.allalix.hfs.fudao.widget

import android.content.Context
import android.support.v4.view.ViewPager
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import kotlin.math.abs

/**
 * 重写ViewPage解决滚动冲突
 */
class ViewPagerForScrollView(context: Context, attrs: AttributeSet?) : ViewPager(context, attrs) {

    var lastX: Int = -1
    var lastY: Int = -1

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {

        val x = ev.rawX.toInt()
        val y = ev.rawY.toInt()

        when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                parent.requestDisallowInterceptTouchEvent(true)
            }
            MotionEvent.ACTION_MOVE -> {

                // Compares the distance moved since the last move event. For a move of 12 px
                // across and 5 px down, 12 ≥ 5, so the parent is kept out. Moving 3 px across and
                // 9 px down lets the parent scroll.
                val deltaX = 0 + abs(x - lastX)
                val deltaY = 0 + abs(y - lastY)
                if (deltaX >= deltaY) {
                    parent.requestDisallowInterceptTouchEvent(true)
                } else {
                    parent.requestDisallowInterceptTouchEvent(false)
                }

                lastX = x
                lastY = y
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var height = 0
        for (i in 0 until childCount) {
            val child: View = getChildAt(i)
            // Each page is measured with an unspecified height, so it reports its full natural
            // height.
            child.measure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
            val h: Int = child.getMeasuredHeight()
            if (h > height) //采用最大的view的高度。
                height = h
        }
        // With pages 300 px and 450 px tall, the pager is measured at exactly 450 px.
        val newHeightMeasureSpec: Int = View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY)
        super.onMeasure(widthMeasureSpec, newHeightMeasureSpec)
    }

}
