/*
 * A ReplacementSpan that draws a drawable behind its text as a border, padded by paddingRect's
 * four sides. getSize works out and stores the width, draw reuses that stored width, so getSize
 * must run before draw. The span's own textSize only feeds font metrics for vertical alignment;
 * the text itself is drawn with the paint the layout passes in.
 */
package com.allalix.fudaoview.weight.span

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.text.style.ReplacementSpan

class BorderedTextSpan(private val drawable: Drawable, private val paddingRect: Rect, private val textSize: Float, private val textColor: Int) : ReplacementSpan() {

    /**
     * Written by getSize and read by draw; stays 0 if draw runs first.
     */
    private var measuredWidth: Int = 0
    private val textPaint = Paint().apply {
        textSize = this@BorderedTextSpan.textSize
        isAntiAlias = true
        textAlign = Paint.Align.CENTER
    }
    private val textFontMetrics = Paint.FontMetrics()
    private val paintFontMetrics = Paint.FontMetrics()


    override fun draw(canvas: Canvas, text: CharSequence?, start: Int, end: Int, x: Float, top: Int, y: Int, bottom: Int, paint: Paint) {
        textPaint.getFontMetrics(textFontMetrics)
        paint.getFontMetrics(paintFontMetrics)

        // vertical distance between the font center of the given paint and that of the span's text size
        val c = ((paintFontMetrics.descent - paintFontMetrics.ascent) / 2 + paintFontMetrics.ascent) - ((textFontMetrics.descent - textFontMetrics.ascent) / 2 + textFontMetrics.ascent)

        // Example: y=100, ascent -30, descent 8, top and bottom padding 4, c 3 gives bounds from
        // 63 to 109.
        drawable.setBounds(x.toInt(), (y + paintFontMetrics.ascent - paddingRect.top - c).toInt(), (x + measuredWidth).toInt(), (y + paintFontMetrics.descent + paddingRect.bottom - c).toInt())
        drawable.draw(canvas)

        text?.let {
            // This sets the color on the paint passed in by the layout.
            paint.color = this.textColor
            val centerX = x + paddingRect.left
            val centerY = y - c
            canvas.drawText(text.toString(), start, end, centerX, centerY, paint)
        }


    }

    override fun getSize(paint: Paint, text: CharSequence?, start: Int, end: Int, fm: Paint.FontMetricsInt?): Int {
        // Example: text measuring 40 px with left and right padding 6 gives 52.
        measuredWidth = if (text != null && text.isNotEmpty()) {
            val measureText = paint.measureText(text, start, end)
            (measureText + paddingRect.left + paddingRect.right).toInt()
        } else {
            // With no text the width is paddingRect.width(), i.e. right minus left.
            paddingRect.width()
        }
        return measuredWidth
    }
}
