/*
 * Spaces out RecyclerView rows and draws a thin divider inside each gap. getItemOffsets reserves
 * 32dp below every item except the adapter's last, and onDraw paints a 0.5dp line in that gap,
 * 20dp above its bottom edge. The paint, sizes and scratch Rect are built lazily once and reused
 * across draws.
 */
package com.allalix.fudao.lessonplan.detail.dialog

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.view.View
import com.allalix.fudao.lesson.ColorRes
import org.jetbrains.anko.dip
import kotlin.math.roundToInt

class PadServiceItemDecoration(context: Context) : RecyclerView.ItemDecoration() {
    private val mDividerHeight by lazy {
        context.dip(0.5f).toFloat()
    }

    private val mDecorationHeight by lazy {
        context.dip(32)
    }

    private val mDividerPaddingBot by lazy {
        context.dip(20).toFloat()
    }

    /**
     * Reused for every child on every frame; getDecoratedBoundsWithMargins overwrites it before
     * each read.
     */
    private val mBounds by lazy {
        Rect()
    }

    private val mPaint by lazy {
        Paint(Paint.ANTI_ALIAS_FLAG).also {
            it.color = ContextCompat.getColor(context, ColorRes.divider)
            it.style = Paint.Style.FILL
            it.strokeCap = Paint.Cap.BUTT
            it.strokeWidth = mDividerHeight
        }
    }

    /**
     * With 5 items, positions 0 to 3 get a 32dp bottom gap and position 4 gets none. A view with
     * NO_POSITION, such as one being removed, leaves outRect untouched.
     */
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        if (parent.layoutManager != null) {
            val pos = parent.getChildAdapterPosition(view)
            val lastPos = parent.layoutManager?.itemCount?.minus(1)
            if (pos != RecyclerView.NO_POSITION) {
                if (lastPos != null && pos == lastPos) {
                    outRect.set(0, 0, 0, 0)
                } else {
                    outRect.set(0, 0, 0, mDecorationHeight)
                }
            }
        }
    }

    /**
     * save() and restore() bracket the padding clip so it doesn't leak into later drawing on the
     * same canvas.
     */
    override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        if (parent.layoutManager != null) {
            canvas.save()
            var left = 0
            var right = parent.width
            // When the list clips to padding, lines span only the padded width and are clipped to
            // the padded area; otherwise they run edge to edge.
            if (parent.clipToPadding) {
                left = parent.paddingLeft
                right = parent.width - parent.paddingRight
                canvas.clipRect(left, parent.paddingTop, right, parent.height - parent.paddingBottom)
            }
            // Stops before the last attached child, so no line is drawn under it; with no children
            // the range is empty.
            val childCount = parent.childCount - 1
            for (i in 0 until childCount) {
                val child = parent.getChildAt(i)
                parent.getDecoratedBoundsWithMargins(child, mBounds)
                // The decorated bottom includes the 32dp gap. At density 2, a bottom of 300 gives
                // 300 - 1 - 40 = 259. Adding translationY keeps the line with a moving row.
                val y = mBounds.bottom + child.translationY.roundToInt() - mDividerHeight - mDividerPaddingBot
                canvas.drawLine(left.toFloat(), y, right.toFloat(), y, mPaint)
            }
            canvas.restore()
        }
    }
}
