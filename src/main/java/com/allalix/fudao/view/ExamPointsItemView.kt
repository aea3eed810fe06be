/*
 * Builds everything in code as a vertical column: a title, a flexbox of point labels and a
 * placeholder text. setTitle fills the title, and showPoints rebuilds the labels and decides
 * whether the placeholder shows.
 */
package com.allalix.fudao.view

import android.content.Context
import android.support.v4.content.ContextCompat
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import com.allalix.fudao.R
import com.google.android.flexbox.FlexboxLayout
import org.jetbrains.anko.dip

/**
 * The knowledge points a question tests, under a title, one label each.
 */
class ExamPointsItemView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val titleTv = TextView(context).apply {
        textSize = 16f
        setTextColor(ContextCompat.getColor(context, R.color.b33))
    }
    private val pointsLayout = FlexboxLayout(context)
    /**
     * This text stays visible until the first showPoints call, because only that method sets its
     * visibility.
     */
    private val emptyTv = TextView(context).apply {
        text = "暂无"
        setTextColor(ContextCompat.getColor(context, R.color.c29))
    }

    init {
        orientation = VERTICAL
        addView(titleTv)
        addView(pointsLayout, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT).apply { topMargin = context.dip(8) })
        addView(emptyTv)
    }

    fun setTitle(title: String) {
        titleTv.text = title
    }

    fun showPoints(points: List<String>) {
        // The old labels are removed first, so a second call replaces the points rather than
        // adding to them.
        pointsLayout.removeAllViews()
        points.forEach { point ->
            pointsLayout.addView(TextView(context).apply {
                text = point
                setPadding(context.dip(8), context.dip(4), context.dip(8), context.dip(4))
                setTextColor(ContextCompat.getColor(context, R.color.y14))
                background = ContextCompat.getDrawable(context, R.drawable.bg_y14_3dp)
            }, LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).apply {
                // The 8dp right and bottom margins keep neighbouring labels apart.
                rightMargin = context.dip(8)
                bottomMargin = context.dip(8)
            })
        }
        // An empty list shows the placeholder and leaves no labels. Any point hides the
        // placeholder, so showPoints(listOf("A")) shows one label and no placeholder.
        emptyTv.visibility = if (points.isEmpty()) VISIBLE else GONE
    }
}
