/*
 * Draws one dashed stroke as thick as the view's shorter side, running through the middle along
 * its longer side. Its only state is the paint, whose colour setLineColor changes before asking
 * for a redraw.
 */
package com.allalix.fudaoview.weight

import android.content.Context
import android.graphics.Canvas
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

/**
 * A dashed line along the view's longer side, in the colour [setLineColor] gives.
 */
class DashLineView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
        View(context, attrs, defStyleAttr) {

    /**
     * Dash and gap are each 4 dp, converted to pixels once; at density 3, for example, each is 12
     * px.
     */
    private val dash = 4 * resources.displayMetrics.density

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        color = 0xFFDDDDDD.toInt()
        pathEffect = DashPathEffect(floatArrayOf(dash, dash), 0f)
    }

    fun setLineColor(color: Int) {
        paint.color = color
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // A square view takes this vertical branch.
        if (height >= width) {
            paint.strokeWidth = width.toFloat()
            canvas.drawLine(width / 2f, 0f, width / 2f, height.toFloat(), paint)
        } else {
            paint.strokeWidth = height.toFloat()
            canvas.drawLine(0f, height / 2f, width.toFloat(), height / 2f, paint)
        }
    }
}
