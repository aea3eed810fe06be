/*
 * Draws a centred horizontal row of thin rounded bars, one of them highlighted, as a position
 * indicator. The bar count and the highlighted index come from the ci_total and ci_checkPos XML
 * attributes, read once when the view is constructed. createCircle then rebuilds the children from
 * those values. The two nested function classes apply the same corner radius and the normal or
 * highlight colour to a drawable they are given.
 */
package com.allalix.hfs.fudao.widget

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.support.v4.content.ContextCompat
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import com.allalix.hfs.fudao.R
import com.allalix.fudaoutil.extensions.resource.drawable.setCorners
import com.allalix.fudaoutil.extensions.resource.drawable.createGradientDrawable
import com.allalix.fudaoutil.extensions.resource.drawable.setSolidColor
import com.allalix.fudaoutil.extensions.view2.dp
import com.allalix.fudaoutil.extensions.view.setBackgroundCompat
import org.jetbrains.anko.dip

class RectangleIndicator @JvmOverloads constructor(context: Context,
                                                   attrs: AttributeSet? = null,
                                                   defStyle: Int = 0)
    : LinearLayout(context, attrs, defStyle) {

    /**
     * Value in dip, used as each bar's left margin and as the provisional size passed to addView.
     */
    private val dotSize = 6
    private var totalCount = 0

    init {
        orientation = LinearLayout.HORIZONTAL
        gravity = Gravity.CENTER
        val typedArray = getContext().theme.obtainStyledAttributes(
                attrs, R.styleable.RectangleIndicator, defStyle, 0)
        try {
            totalCount = typedArray.getInt(R.styleable.RectangleIndicator_ci_total, 0)
            var checkPos = typedArray.getInt(R.styleable.RectangleIndicator_ci_checkPos, 0)
            // Keep the checked position inside the number of dots
            checkPos = if (checkPos >= totalCount) totalCount - 1 else checkPos
            // For example, ci_total 5 with ci_checkPos 7 highlights bar 4; with ci_total 0 the
            // index becomes -1 and no bars are created.
            createCircle(totalCount, checkPos)
        } finally {
            // Recycled in finally so the TypedArray is released even if reading or building
            // throws.
            typedArray.recycle()
        }

    }

    private fun createCircle(total: Int, checkPos: Int) {
        // Clears existing children so that a repeated call does not append a second row.
        removeAllViews()
        val defaultStyle = createGradientDrawable {
            setCorners(dp(3))
            setSolidColor(ContextCompat.getColor(context, R.color.c03))
        }
        val checkStyle = createGradientDrawable {
            setCorners(dp(3))
            setSolidColor(ContextCompat.getColor(context, R.color.r01))
        }
        val margin = context.dip(dotSize)
        for (i in 0 until total) {
            val dot = View(context)
            if (i == checkPos) {
                dot.setBackgroundCompat(checkStyle)
            } else {
                dot.setBackgroundCompat(defaultStyle)
            }
            addView(dot,
                    margin,
                    margin)
            // These params replace the square size given to addView: each bar ends up 15dp wide
            // and 2dp tall with a 6dp left gap, so three bars span 63dp.
            val layoutparams = LinearLayout.LayoutParams(context.dip(15), context.dip(2))
            layoutparams.leftMargin = margin
            dot.layoutParams = layoutparams
        }
    }

    /**
     * Applies the same setCorners and colour as defaultStyle to a given drawable.
     */
    private class RefrshDefaultStyle(rectangleIndicator: RectangleIndicator) : (GradientDrawable) -> Unit {
        private val indicator = rectangleIndicator
        override fun invoke(drawable: GradientDrawable) {
            drawable.setCorners(indicator.dp(3))
            drawable.setSolidColor(ContextCompat.getColor(indicator.context, R.color.c03))
        }
    }

    /**
     * Counterpart of RefrshDefaultStyle that uses the highlight colour r01. It keeps the indicator
     * so that dp and context are resolved when it is invoked.
     */
    private class RefrshCheckStyle(rectangleIndicator: RectangleIndicator) : (GradientDrawable) -> Unit {
        private val indicator = rectangleIndicator
        override fun invoke(drawable: GradientDrawable) {
            drawable.setCorners(indicator.dp(3))
            drawable.setSolidColor(ContextCompat.getColor(indicator.context, R.color.r01))
        }
    }

}
