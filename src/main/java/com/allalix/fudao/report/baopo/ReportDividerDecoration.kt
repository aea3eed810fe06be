/*
 * Draws a line of the given colour, one dp thick, after each item of a RecyclerView: below it in a
 * vertical list, to its right otherwise. getItemOffsets reserves that strip after each item, and
 * onDraw paints into it. Both use the same size and the same orientation test, so they must change
 * together.
 */
package com.allalix.fudao.report.baopo

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import org.jetbrains.anko.dip

/**
 * A one-dp line of [color] between the rows (or columns) of the report's table.
 */
class ReportDividerDecoration(context: Context, private val orientation: Int, color: Int) : RecyclerView.ItemDecoration() {

    private val size = context.dip(1)
    private val paint = Paint().apply { this.color = color }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // Any orientation other than VERTICAL is treated as horizontal, and the last item gets a
        // line too.
        if (orientation == LinearLayoutManager.VERTICAL) outRect.set(0, 0, 0, size) else outRect.set(0, 0, size, 0)
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        // Only children currently laid out are visited, so lines are drawn just for items that are
        // on screen.
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            if (orientation == LinearLayoutManager.VERTICAL) {
                c.drawRect(child.left.toFloat(), child.bottom.toFloat(), child.right.toFloat(), (child.bottom + size).toFloat(), paint)
            } else {
                c.drawRect(child.right.toFloat(), child.top.toFloat(), (child.right + size).toFloat(), child.bottom.toFloat(), paint)
            }
        }
    }
}
