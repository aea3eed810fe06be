/*
 * Sizes the pager to its pages' content: unless the parent fixes the height, each page is measured
 * with no height limit and the tallest page becomes the exact height passed to ViewPager's own
 * measuring.
 */
package android.support.v4.view

import android.content.Context
import android.util.AttributeSet
import android.view.View

/**
 * The booking calendar's week pager: as tall as its tallest page when its height wraps them.
 */
class AppointmentViewPager @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ViewPager(context, attrs) {

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var spec = heightMeasureSpec
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            var height = 0
            for (i in 0 until childCount) {
                val child = getChildAt(i)
                child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED))
                height = maxOf(height, child.measuredHeight)
            }
            // Pages measuring 300 and 420 px give an exact 420; with no child pages the pager
            // measures to a height of 0.
            spec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY)
        }
        super.onMeasure(widthMeasureSpec, spec)
    }
}
