/*
 * Paints over the top-left corner of a FrameLayout after its children are drawn, so that corner
 * looks rounded with a 5dp radius in the r12 colour.
 */
package com.allalix.fudao.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.support.v4.content.ContextCompat
import android.util.AttributeSet
import android.widget.FrameLayout
import com.vellevia.R
import org.jetbrains.anko.dip

class ConerFramlayout : FrameLayout {
    private val radius = context.dip(5).toFloat()
    private val paint = Paint()
    private val path = Path()

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    init {
        paint.isAntiAlias = true
        paint.style =  Paint.Style.FILL
        paint.color = ContextCompat.getColor(context,R.color.r12)
    }
    /**
     * The arc runs from (0, radius) to (radius, 0), and the line back to (0, 0) plus the implied
     * close when filling forms a wedge outside the curve. Drawing after super keeps that wedge on
     * top of the children.
     */
    override fun dispatchDraw(canvas: Canvas?) {
        super.dispatchDraw(canvas)
        path.reset()
        path.lineTo(radius, 0f)
        path.addArc(RectF(0f, 0f, radius * 2, radius * 2), 180f, 90f)
        path.lineTo(0f, 0f)
        canvas?.drawPath(path, paint)
    }
}
