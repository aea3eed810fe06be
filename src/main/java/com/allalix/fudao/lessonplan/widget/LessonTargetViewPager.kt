package com.allalix.fudao.lessonplan.widget

import android.content.Context
import android.support.v4.view.ViewPager
import android.util.AttributeSet
import android.view.View

/**
 * A pager as tall as its current page, so that it can sit in a list: [updateHeight] measures the
 * page on show and lays the pager out again at its height; turning the page does the same.
 */
class LessonTargetViewPager @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null
) : ViewPager(context, attrs) {

    init {
        addOnPageChangeListener(object : SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                updateHeight()
            }
        })
    }

    fun updateHeight() {
        requestLayout()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val page: View? = (0 until childCount).map { getChildAt(it) }.getOrNull(currentItem)
                ?: if (childCount > 0) getChildAt(0) else null
        if (page == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
            return
        }
        page.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED))
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(page.measuredHeight, MeasureSpec.EXACTLY))
    }
}
