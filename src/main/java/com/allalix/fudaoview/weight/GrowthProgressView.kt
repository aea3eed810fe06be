/*
 * Draws a horizontal progress bar in one onDraw pass: a rounded track, a gradient fill cut off at
 * the progress, and an optional flag image centred on the fill's end. The setters only change
 * state and invalidate. animeFlag scales the drawn progress by an animated share, so the fill
 * grows frame by frame. With a flag, the bar is a third of the view's height and is inset by half
 * a flag on each side, so the flag stays inside the view horizontally.
 */
package com.allalix.fudaoview.weight

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import android.graphics.drawable.Drawable
import android.support.annotation.ColorRes
import android.support.annotation.DrawableRes
import android.support.v4.content.ContextCompat
import android.util.AttributeSet
import android.view.View

/**
 * A rounded progress bar: a track, a fill from the start colour to the end colour up to the
 * progress (0–100), and an optional flag image riding on the fill's end.
 */
class GrowthProgressView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
        View(context, attrs, defStyleAttr) {

    private val trackPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = 0xFFEEEEEE.toInt() }
    private val fillPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var startColor = 0xFFFFC107.toInt()
    private var endColor = 0xFFFF9800.toInt()
    private var flag: Drawable? = null
    private val rect = RectF()

    private var level: Int = 0

    /** The share of the progress drawn now; animeFlag runs it from 0 to 1. */
    private var shown = 1f

    fun setProgress(progress: Int) {
        // Values outside 0–100 are clamped; 130, for example, draws as 100.
        level = progress.coerceIn(0, 100)
        invalidate()
    }

    fun setBgColor(@ColorRes color: Int) {
        trackPaint.color = ContextCompat.getColor(context, color)
        invalidate()
    }

    fun setImage(@DrawableRes image: Int) {
        flag = ContextCompat.getDrawable(context, image)
        invalidate()
    }

    fun setColors(@ColorRes start: Int, @ColorRes end: Int) {
        startColor = ContextCompat.getColor(context, start)
        endColor = ContextCompat.getColor(context, end)
        invalidate()
    }

    /**
     * Grows the fill, and the flag with it, from the start to the progress.
     */
    fun animeFlag() {
        ValueAnimator.ofFloat(0f, 1f).apply {
            duration = 600
            addUpdateListener {
                shown = it.animatedValue as Float
                invalidate()
            }
        }.start()
    }

    override fun onDraw(canvas: Canvas) {
        // The flag is square and as tall as the view.
        val flagSize = flag?.let { height.toFloat() } ?: 0f
        val barHeight = if (flag != null) height / 3f else height.toFloat()
        val top = (height - barHeight) / 2
        val left = flagSize / 2
        val width = width - flagSize
        val radius = barHeight / 2
        rect.set(left, top, left + width, top + barHeight)
        canvas.drawRoundRect(rect, radius, radius, trackPaint)
        // Worked example: width 300 px, no flag, progress 40 and shown 0.5 give end = 0 + 300 × 40
        // / 100 × 0.5 = 60.
        val end = left + width * level / 100f * shown
        // At zero the fill is skipped. The gradient is rebuilt on each draw, so it spans exactly
        // the filled part.
        if (end > left) {
            fillPaint.shader = LinearGradient(left, 0f, end, 0f, startColor, endColor, Shader.TileMode.CLAMP)
            rect.set(left, top, end, top + barHeight)
            canvas.drawRoundRect(rect, radius, radius, fillPaint)
        }
        flag?.let {
            val half = flagSize / 2
            it.setBounds((end - half).toInt(), 0, (end + half).toInt(), height)
            it.draw(canvas)
        }
    }
}
