/*
 * Draws an image clipped to a rounded rectangle. Each onDraw rebuilds a path over the view's
 * current size with an 8dp corner radius, then runs the normal image drawing inside that clip.
 */
package com.dravotec.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.RectF
import android.support.v7.widget.AppCompatImageView
import android.util.AttributeSet

/**
 * An image shown with rounded corners (8dp), as the lesson tiles draw their icons.
 */
class NiceImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
        AppCompatImageView(context, attrs, defStyleAttr) {

    /**
     * dp converted to pixels; for example, at density 2 the radius is 16px.
     */
    private val radius = 8 * resources.displayMetrics.density
    private val clip = Path()
    private val bounds = RectF()

    override fun onDraw(canvas: Canvas) {
        bounds.set(0f, 0f, width.toFloat(), height.toFloat())
        // Reset before adding, or the rectangles from earlier draws and sizes would pile up in the
        // path.
        clip.reset()
        clip.addRoundRect(bounds, radius, radius, Path.Direction.CW)
        // The save and restore pair keeps the clip to this draw only.
        canvas.save()
        canvas.clipPath(clip)
        super.onDraw(canvas)
        canvas.restore()
    }
}
