/*
 * Wraps a content view in a white rounded bubble with a blurred grey halo, with arrows on the
 * sides that face a touch region. onLayout stores the view's bounds in screen coordinates, and
 * setTouchRegion stores the region in the same space. onDraw compares the two to choose each
 * arrow's side and position. The outline runs clockwise from the top-left, so the top and bottom
 * edges, and the right and left edges, are drawn in opposite directions.
 */
package com.allalix.yxdnaui

import com.allalix.fudaoutil.extensions.view2.dp
import android.annotation.SuppressLint
import android.graphics.BlurMaskFilter
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.view.View
import android.widget.RelativeLayout
import kotlin.math.abs

/**
 * Padding of half the arrow size on each side keeps children clear of the arrows and the halo.
 */
@SuppressLint("ViewConstructor")
class ContentView(contentView: View, arrowSizeDp: Int) : RelativeLayout(contentView.context) {
    private var screenTop = 0
    private var screenLeft = 0
    private var screenRight = 0
    private var screenBottom = 0
    private var touchBottom = 0f
    private var touchRight = 0f
    private var touchY = 0f
    private var touchX = 0f
    /**
     * Arrow size is in pixels. With arrowSizeDp 20 at density 2, arrowSize is 40 and arrowBase 20,
     * so onDraw insets the bubble by 20 and uses arrow legs of 10. A tip then reaches 10 px from
     * the edge, and the 10 px blur fits in what is left.
     */
    private val arrowSize = contentView.context.dp(arrowSizeDp).toInt()
    private val arrowBase = arrowSize * 0.5f
    private val outlinePath = Path()
    private val arcRect = RectF()
    private val screenLocation = IntArray(2)
    private val shadowFilter = BlurMaskFilter(arrowBase * .5f, BlurMaskFilter.Blur.OUTER)
    private val paintLazy = lazy {
        Paint().apply {
            strokeWidth = 2f
            color = Color.LTGRAY
            maskFilter = BlurMaskFilter(arrowBase / 2, BlurMaskFilter.Blur.OUTER)
        }
    }

    init {
        // ViewGroups skip onDraw by default; without this the bubble is never painted.
        setWillNotDraw(false)
        setPadding(arrowSize / 2, arrowSize / 2, arrowSize / 2, arrowSize / 2)
        addView(contentView)
        // BlurMaskFilter is not applied under hardware acceleration, hence the software layer.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null)
    }

    /** 设置触摸区域：
     * x, y, width, height
     * */
    fun setTouchRegion(x: Float, y: Float, regionWidth: Int, regionHeight: Int) {
        // Screen pixels, matching getLocationOnScreen in onLayout; no invalidate here, so the
        // region shows on the next draw.
        touchX = x
        touchY = y
        touchRight = x + regionWidth
        touchBottom = y + regionHeight
    }

    // Draws a rounded outline with an arrow on each side that faces the touch region
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Local bubble bounds inset by arrowBase; the local arrowSize shadows the field and is a
        // quarter of it.
        val left = arrowBase + 0f
        val top = arrowBase + 0f
        val right = width - arrowBase
        val bottom = height - arrowBase
        val arrowSize = arrowBase / 2
        val doubleArrowSize = arrowSize * 2
        val tripleArrowSize = arrowSize * 3

        // Screen-space midpoints; subtracting screenLeft or screenTop gives local x or y.
        val midX = (touchRight + touchX) / 2
        val midY = (touchBottom + touchY) / 2
        outlinePath.reset()
        outlinePath.moveTo(left + arrowSize, top)
        // A top arrow appears only when the region lies wholly above the view. It sits under the
        // midpoint when that clears the corners; otherwise it goes beside the corner on whichever
        // side the region is nearer. Example: screenLeft 100, width 400 and legs of 10 give right
        // 380 and a midX range of 140 to 460, so midX 300 puts the tip at local x 200.
        if (touchBottom <= screenTop) {
            when {
                midX >= (screenLeft + left + doubleArrowSize) && midX <= (screenLeft + right - doubleArrowSize) -> {
                    outlinePath.lineTo(midX - screenLeft - arrowSize, top)
                    outlinePath.rLineTo(arrowSize, -arrowSize)
                    outlinePath.rLineTo(arrowSize, arrowSize)
                }
                abs(screenLeft - touchX) <= abs(screenRight - touchRight) -> {
                    outlinePath.rLineTo(arrowSize, -arrowSize)
                    outlinePath.rLineTo(arrowSize, arrowSize)
                }
                else -> {
                    outlinePath.lineTo(right - tripleArrowSize, top)
                    outlinePath.rLineTo(arrowSize, -arrowSize)
                    outlinePath.rLineTo(arrowSize, arrowSize)
                }
            }
        }
        outlinePath.lineTo(right - arrowSize, top)
        arcRect.set(right - arrowSize - arrowSize, top, right, top + doubleArrowSize)
        outlinePath.arcTo(arcRect, -90f, 90f, false)
        // Right arrow only when the region starts at or past the view's right edge; the same three
        // placements apply along y.
        if (screenRight <= touchX) {
            when {
                midY >= (screenTop + top + doubleArrowSize) && midY <= (screenTop + bottom - doubleArrowSize) -> {
                    outlinePath.lineTo(right, midY - screenTop - arrowSize)
                    outlinePath.rLineTo(arrowSize, arrowSize)
                    outlinePath.rLineTo(-arrowSize, arrowSize)
                }
                abs(screenTop - touchY) <= abs(screenBottom - touchBottom) -> {
                    outlinePath.rLineTo(arrowSize, arrowSize)
                    outlinePath.rLineTo(-arrowSize, arrowSize)
                }
                else -> {
                    outlinePath.lineTo(right, bottom - tripleArrowSize)
                    outlinePath.rLineTo(arrowSize, arrowSize)
                    outlinePath.rLineTo(-arrowSize, arrowSize)
                }
            }
        }
        outlinePath.lineTo(right, bottom - arrowSize)
        arcRect.set(right - arrowSize - arrowSize, bottom - doubleArrowSize, right, bottom)
        outlinePath.arcTo(arcRect, 0f, 90f, false)
        // Bottom arrow when the region starts at or below the view; the path runs right to left
        // here, so arrows use negative x steps.
        if (screenBottom <= touchY) {
            when {
                midX >= (screenLeft + left + doubleArrowSize) && midX <= (screenLeft + right - doubleArrowSize) -> {
                    outlinePath.lineTo(midX - screenLeft + arrowSize, bottom)
                    outlinePath.rLineTo(-arrowSize, arrowSize)
                    outlinePath.rLineTo(-arrowSize, -arrowSize)
                }
                abs(screenLeft - touchX) <= abs(screenRight - touchRight) -> {
                    outlinePath.lineTo(left + tripleArrowSize, bottom)
                    outlinePath.rLineTo(-arrowSize, arrowSize)
                    outlinePath.rLineTo(-arrowSize, -arrowSize)
                }
                else -> {
                    outlinePath.rLineTo(-arrowSize, arrowSize)
                    outlinePath.rLineTo(-arrowSize, -arrowSize)
                    outlinePath.lineTo(left + arrowSize, bottom)
                }
            }
        }
        outlinePath.lineTo(left + arrowSize, bottom)
        arcRect.set(left, bottom - doubleArrowSize, left + doubleArrowSize, bottom)
        outlinePath.arcTo(arcRect, 90f, 90f, false)
        // Left arrow when the region ends at or before the view's left edge; the path runs upward,
        // so the steps are negative in y.
        if (screenLeft >= touchRight) {
            when {
                midY >= (screenTop + top + doubleArrowSize) && midY <= (screenTop + bottom - doubleArrowSize) -> {
                    outlinePath.lineTo(left, midY - screenTop + arrowSize)
                    outlinePath.rLineTo(-arrowSize, -arrowSize)
                    outlinePath.rLineTo(arrowSize, -arrowSize)
                }
                abs(screenTop - touchY) <= abs(screenBottom - touchBottom) -> {
                    outlinePath.lineTo(left, top + tripleArrowSize)
                    outlinePath.rLineTo(-arrowSize, -arrowSize)
                    outlinePath.rLineTo(arrowSize, -arrowSize)
                }
                else -> {
                    outlinePath.rLineTo(-arrowSize, -arrowSize)
                    outlinePath.rLineTo(arrowSize, -arrowSize)
                    outlinePath.lineTo(left, top + arrowSize)
                }
            }
        }
        outlinePath.lineTo(left, top + arrowSize)
        arcRect.set(left, top, left + doubleArrowSize, top + doubleArrowSize)
        outlinePath.arcTo(arcRect, 180f, 90f, false)
        outlinePath.close()

        // The shared Paint is reset for each pass: the OUTER blur first paints only the grey halo
        // outside the path, then the filter is cleared and the path is filled white.
        paint.apply {
            strokeWidth = 2f
            color = Color.LTGRAY
            maskFilter = shadowFilter
        }
        canvas.drawPath(outlinePath, paint)
        paint.apply {
            style = Paint.Style.FILL
            color = Color.WHITE
            maskFilter = null
        }
        canvas.drawPath(outlinePath, paint)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)
        // Screen bounds are read only here, so arrow placement uses the position from the latest
        // layout.
        getLocationOnScreen(screenLocation)
        screenLeft = screenLocation[0]
        screenTop = screenLocation[1]
        screenBottom = screenTop + height
        screenRight = screenLeft + width
    }

    private val paint get() = paintLazy.value
}
