/*
 * Dims the whole layout except a highlighted rectangle, then places a hint view and an arrow
 * bitmap above or below that hole. The setters store state and request a layout or a redraw.
 * onLayout shifts the hint after the normal frame layout, and onDraw paints the dim, clears the
 * hole and draws the arrow.
 */
package com.allalix.fudaoview.weight

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.support.v4.content.ContextCompat
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout

/**
 * A guide over the screen: everything is dimmed but [setHighLightRect]'s rectangle; the offset view
 * (the guide's hint) is placed above or below it, as [setGravity] says, with an arrow pointing at
 * it.
 */
class HighLightLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    private val highLightRect = Rect()
    private var offsetView: View? = null
    private var gravity = Gravity.TOP
    private var arrow: Bitmap? = null
    private var arrowRotate = 0f
    private val dim = Paint().apply { color = Color.parseColor("#99000000") }
    private val clear = Paint().apply { xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR) }

    init {
        setWillNotDraw(false)
        // The software layer gives the view its own buffer, so the CLEAR paint erases only the dim
        // drawn here and not what lies beneath.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null)
    }

    fun setOffsetView(view: View) {
        offsetView = view
        requestLayout()
    }

    fun setHighLightRect(rect: Rect) {
        highLightRect.set(rect)
        requestLayout()
        invalidate()
    }

    fun setGravity(gravity: Int) {
        this.gravity = gravity
        requestLayout()
    }

    fun setArrowsRes(resId: Int) {
        // A drawable that is not a bitmap decodes to null, so it is rendered into a bitmap of its
        // intrinsic size, at least 1×1.
        arrow = BitmapFactory.decodeResource(resources, resId)
                ?: ContextCompat.getDrawable(context, resId)?.let { d ->
                    Bitmap.createBitmap(d.intrinsicWidth.coerceAtLeast(1), d.intrinsicHeight.coerceAtLeast(1), Bitmap.Config.ARGB_8888).also {
                        d.setBounds(0, 0, it.width, it.height)
                        d.draw(Canvas(it))
                    }
                }
        invalidate()
    }

    fun setArrowsRotate(degrees: Int) {
        arrowRotate = degrees.toFloat()
        invalidate()
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        val view = offsetView ?: return
        val arrowHeight = arrow?.height ?: 0
        // Worked example: rectangle top 500, arrow 30 px and hint 120 px tall with gravity TOP put
        // the hint's top at 500 − 30 − 120 = 350. Any other gravity places it below, at bottom +
        // 30.
        val y = if (gravity == Gravity.TOP) highLightRect.top - arrowHeight - view.measuredHeight
        else highLightRect.bottom + arrowHeight
        // offsetTopAndBottom takes a delta, so the hint's current top is subtracted.
        view.offsetTopAndBottom(y - view.top)
    }

    override fun onDraw(canvas: Canvas) {
        canvas.drawRect(0f, 0f, width.toFloat(), height.toFloat(), dim)
        canvas.drawRect(highLightRect, clear)
        val bitmap = arrow ?: return
        val x = highLightRect.centerX() - bitmap.width / 2f
        val y = if (gravity == Gravity.TOP) highLightRect.top - bitmap.height.toFloat() else highLightRect.bottom.toFloat()
        val matrix = Matrix().apply {
            // The arrow is rotated about its own centre before the translate, so it turns in place
            // in its slot.
            postRotate(arrowRotate, bitmap.width / 2f, bitmap.height / 2f)
            postTranslate(x, y)
        }
        canvas.drawBitmap(bitmap, matrix, null)
    }
}
