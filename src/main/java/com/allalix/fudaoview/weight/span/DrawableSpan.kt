/*
 * A ReplacementSpan that draws a drawable at its intrinsic size, its bottom edge on the text
 * baseline y.
 */
package com.allalix.fudaoview.weight.span

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.text.style.ReplacementSpan

class DrawableSpan(private val drawable: Drawable) : ReplacementSpan() {

    private val fontMetrics = Paint.FontMetrics()

    override fun draw(canvas: Canvas, text: CharSequence?, start: Int, end: Int, x: Float, top: Int, y: Int, bottom: Int, paint: Paint) {
        paint.getFontMetrics(fontMetrics)
        drawable.setBounds(x.toInt(), y - drawable.intrinsicHeight, (x + drawable.intrinsicWidth).toInt(), y)
        drawable.draw(canvas)

    }

    /**
     * Reserves exactly the drawable's intrinsic width, matching the bounds draw sets.
     */
    override fun getSize(paint: Paint, text: CharSequence?, start: Int, end: Int, fm: Paint.FontMetricsInt?): Int {
        return drawable.intrinsicWidth
    }

}
