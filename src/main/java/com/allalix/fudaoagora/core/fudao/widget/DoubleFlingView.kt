/*
 * Draws a gradient line and an asset bitmap in a view of fixed pixel size, and animates both once
 * the view is attached. On each frame the animator's fraction shifts the canvas up and lengthens
 * the line.
 */
package com.allalix.fudaoagora.core.fudao.widget

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Rect
import android.support.v4.content.ContextCompat
import android.util.AttributeSet
import android.view.View
import com.quabetra.DrawableIds
import com.allalix.fudaoutil.extensions.DimensionUtil

class DoubleFlingView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    /**
     * The 0..100 values are unused, since only animatedFraction drives drawing. With repeatCount 1
     * the one-second run plays twice.
     */
    private val spreadAnimation by lazy { ValueAnimator.ofInt(0, 100) }
    private var fraction = 0f
    private val topOffset = DimensionUtil.dp2px(context, 45).toInt()
    private val line by lazy { ContextCompat.getDrawable(context, DrawableIds.shape_gradient_c01)!! }
    private val image by lazy { BitmapFactory.decodeStream(context.resources.assets.open("tutor_img_hd.png")) }

    private val lineBounds = Rect()
    private val imageBounds = Rect()

    override fun draw(canvas: Canvas) {
        super.draw(canvas)
        // The canvas shifts up by topOffset·fraction while the line grows by the same amount, so
        // the line's bottom stays at 240 + topOffset on screen. For example, with topOffset 120,
        // fraction 1 moves the line's top from 210 to 90 and the image's top from 120 to 0.
        canvas.translate(0f, -topOffset * fraction)
        lineBounds.set(63, 90 + topOffset, 81, (90 + 150 + topOffset + topOffset * fraction).toInt())
        line.bounds = lineBounds
        line.draw(canvas)
        imageBounds.set(0, topOffset, 270, 225 + topOffset)
        canvas.drawBitmap(image, null, imageBounds, null)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        setMeasuredDimension(270, topOffset + 225)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        startAnimation()
    }

    private fun startAnimation() {
        with(spreadAnimation) {
            addUpdateListener {
                this@DoubleFlingView.fraction = it.animatedFraction
                invalidate()
            }
            repeatCount = 1
            duration = 1000
            start()
        }
    }

    companion object
}
