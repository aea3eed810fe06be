/*
 * An AbsoluteLayout that draws a movable crop rectangle over its content, with a dimmed area
 * outside it, a border, dashed third-lines and thick corner marks. On a press, CropWindow is asked
 * for a CropWindowMoveHandler near the touch point. While a handler exists, moves reshape the
 * rectangle and the parent is kept from intercepting the gesture. Release or cancel clears the
 * handler. An optional follower view is taken out during a drag and put back afterwards, sized and
 * placed to match the rectangle.
 */
package com.allalix.hfs.fudao.widget.cropper

import android.animation.LayoutTransition
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.AbsoluteLayout
import com.module.common.res.R
import com.allalix.fudaoutil.extensions.view2.colorRes
import com.allalix.fudaoutil.extensions.view2.dp
import com.allalix.fudaoview.weight.cropper.CropWindowMoveHandler
import kotlin.math.roundToInt

class CropOverlayView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : AbsoluteLayout(context, attrs, defStyle) {

    private var followerView: View? = null

    private val cropWindow = CropWindow()

    private var moveHandler: CropWindowMoveHandler? = null

    /**
     * The paints are nullable, and each draw helper skips its drawing when its paint is null.
     */
    private val borderPaint: Paint? = newPaint(
        dp(1),
        colorRes(R.color.r01)
    )

    private val overlayPaint: Paint =
        newPaint(colorRes(R.color.black_a30))

    private val cornerPaint: Paint? = newPaint(
        dp(3),
        colorRes(R.color.r01)
    )

    private val guidelinePaint: Paint? = newPaint(
        dp(1),
        colorRes(R.color.r01)
    )?.apply {
        // Dash pattern of 10px drawn, 10px gap, starting at phase 0.
        pathEffect = DashPathEffect(floatArrayOf(10f, 10f), 0f)
    }

    private val guidelinePath = Path()

    private val cornerLength = dp(20).toFloat()

    /**
     * Hit-test distance handed to findHandler on each press.
     */
    private var touchTolerance = dp(24).toFloat()

    /**
     * One params object is reused by every follower update, which overwrites its x, y, width and
     * height from the crop rectangle.
     */
    private val followerLayoutParams = LayoutParams(0, 0, 0, 0)


    init {
        with(cropWindow) {
            initialize(dp(150), dp(100))
        }
        // A ViewGroup skips onDraw by default, so without this call none of the overlay would be
        // painted.
        setWillNotDraw(false)
        // Animates the follower being removed and re-added, with a 20ms duration.
        layoutTransition = LayoutTransition().apply {
            setDuration(20)
        }
    }

    fun getCropWindowRect(): RectF {
        return cropWindow.getRect()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        drawOverlay(canvas)
        drawBorder(canvas)

        // Guidelines appear only during a drag and only when the aspect ratio is free. The overlay
        // is drawn first and the corners last, so the corners sit on top of the border.
        if (!cropWindow.isFixedAspectRatio() && moveHandler != null) {
            drawGuidelines(canvas)
        }
        drawCorners(canvas)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!isEnabled) {
            return false
        }

        when (event.action) {
            MotionEvent.ACTION_DOWN -> onTouchDown(event.x, event.y)
            MotionEvent.ACTION_MOVE -> {
                onTouchMove(event.x, event.y)
                // The parent, such as a scrolling container, cannot take over the gesture while a
                // handle is being dragged.
                parent.requestDisallowInterceptTouchEvent(moveHandler != null)
            }
            MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_UP -> {
                parent.requestDisallowInterceptTouchEvent(false)
                onTouchUp()
            }
        }
        // A press that hits no handle returns false, so this view does not receive the rest of
        // that gesture.
        return moveHandler != null
    }

    fun setFollowerView(followerView: View) {
        this.followerView = followerView
        updateFollowerView()
    }

    fun setCropWindowRect(rect: RectF) {
        cropWindow.setRect(rect)
        updateFollowerView()
        invalidate()
    }

    private fun onTouchDown(x: Float, y: Float) {
        moveHandler = cropWindow.findHandler(x, y, touchTolerance)
        if (moveHandler != null) {
            updateFollowerView()
            invalidate()
        }
    }


    private fun onTouchUp() {
        if (moveHandler != null) {
            moveHandler = null
            updateFollowerView()
            invalidate()
        }
    }

    private fun onTouchMove(x: Float, y: Float) {
        moveHandler?.let {
            val rect = cropWindow.getRect()
            // The handler changes rect in place, given the view's width and height, and the result
            // is then stored back into the crop window.
            it.move(rect, x, y, width.toFloat(), height.toFloat())
            cropWindow.setRect(rect)
            invalidate()
        }
    }


    private fun updateFollowerView() {
        followerView?.let {
            if (moveHandler != null) {
                // The follower is hidden during a drag rather than repositioned on every move.
                removeView(it)
            } else {
                val rect = cropWindow.getRect()
                @Suppress("NAME_SHADOWING") val x = followerLayoutParams
                x.x = rect.left.roundToInt()
                x.y = rect.top.roundToInt()
                x.width = rect.width().roundToInt()
                x.height = rect.height().roundToInt()
                it.layoutParams = x
                // addView throws if the child already has a parent, so the view is added only when
                // it is detached.
                if (it.parent == null) {
                    addView(it)
                }
            }
        }
    }

    private fun drawGuidelines(canvas: Canvas) {
        guidelinePaint?.let {
            val sw = borderPaint?.strokeWidth ?: 0f
            val rect = cropWindow.getRect()
            // Insetting by the full border stroke keeps the dashes from overlapping the border.
            rect.inset(sw, sw)
            // The names are swapped: "bottom" holds the upper line and "top" the lower one. For
            // example, with top 10 and height 300, the lines fall at y=110 and y=210.
            val bottom = rect.height() / 3 + rect.top
            val top = rect.bottom - rect.height() / 3

            guidelinePath.reset()
            guidelinePath.moveTo(rect.left, bottom)
            guidelinePath.lineTo(rect.right, bottom)
            guidelinePath.moveTo(rect.left, top)
            guidelinePath.lineTo(rect.right, top)
            canvas.drawPath(guidelinePath, it)

            val left = rect.width() / 3 + rect.left
            val right = rect.right - rect.width() / 3

            guidelinePath.reset()
            guidelinePath.moveTo(left, rect.top)
            guidelinePath.lineTo(left, rect.bottom)
            guidelinePath.moveTo(right, rect.top)
            guidelinePath.lineTo(right, rect.bottom)
            canvas.drawPath(guidelinePath, it)
        }
    }

    private fun drawCorners(canvas: Canvas) {
        cornerPaint?.let {
            // The rectangle grows by half the stroke so the corner marks sit just outside the
            // border. Each horizontal arm is also shifted by sw2 so it covers the end of its
            // vertical arm. For example, with a 6px stroke and left 100, the vertical arm sits at
            // x=97 and the horizontal arm starts at x=94.
            val sw2 = (it.strokeWidth / 2)
            val rect = cropWindow.getRect()
            rect.inset(-sw2, -sw2)

            canvas.drawLine(
                rect.left - sw2,
                rect.top,
                rect.left - sw2 + cornerLength,
                rect.top,
                it
            )
            canvas.drawLine(rect.left, rect.top - sw2, rect.left, rect.top - sw2 + cornerLength, it)

            canvas.drawLine(
                rect.right + sw2 - cornerLength,
                rect.top,
                rect.right + sw2,
                rect.top,
                it
            )
            canvas.drawLine(
                rect.right,
                rect.top - sw2,
                rect.right,
                rect.top - sw2 + cornerLength,
                it
            )

            canvas.drawLine(
                rect.right + sw2 - cornerLength,
                rect.bottom,
                rect.right + sw2,
                rect.bottom,
                it
            )
            canvas.drawLine(
                rect.right,
                rect.bottom + sw2 - cornerLength,
                rect.right,
                rect.bottom + sw2,
                it
            )

            canvas.drawLine(
                rect.left - sw2,
                rect.bottom,
                rect.left - sw2 + cornerLength,
                rect.bottom,
                it
            )
            canvas.drawLine(
                rect.left,
                rect.bottom + sw2 - cornerLength,
                rect.left,
                rect.bottom + sw2,
                it
            )
        }
    }


    private fun drawBorder(canvas: Canvas) {
        borderPaint?.let {

            val sw = it.strokeWidth / 2
            val rect = cropWindow.getRect()
            // Insetting by half the stroke keeps the whole border line inside the crop rectangle.
            rect.inset(sw, sw)
            canvas.drawRect(rect, it)
        }
    }

    private fun drawOverlay(canvas: Canvas) {
        val rect = cropWindow.getRect()
        val width = width.toFloat()
        val height = height.toFloat()
        // There are four bands: full-width strips above and below, then left and right strips
        // limited to the rectangle's height. No pixel is dimmed twice, and the inside stays clear.
        canvas.drawRect(0f, 0f, width, rect.top, overlayPaint)
        canvas.drawRect(0f, rect.bottom, width, height, overlayPaint)
        canvas.drawRect(0f, rect.top, rect.left, rect.bottom, overlayPaint)
        canvas.drawRect(rect.right, rect.top, width, rect.bottom, overlayPaint)
    }

}
