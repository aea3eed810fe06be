/*
 * Hosts one child inside a padded RelativeLayout and paints behind it a white rounded bubble with
 * a blurred light-gray outline. The bubble gets a small triangular pointer on the side that faces
 * the anchor. ContentPopup supplies the anchor's screen rectangle through setAnchor, onLayout
 * records this view's own screen rectangle, and onDraw compares the two to choose a side. Both
 * rectangles are in screen pixels, so pointer positions are turned into local ones by subtracting
 * screenLeft or screenTop.
 */
package com.allalix.fudao.palette.v4.view

import android.annotation.SuppressLint
import android.graphics.BlurMaskFilter
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.view.View
import android.widget.RelativeLayout
import org.jetbrains.anko.dip

@SuppressLint("ViewConstructor")
class ContentView(val contentView: View, paddingDp: Int) : RelativeLayout(contentView.context) {

    /**
     * the padding we need to inset content widgets
     */
    private val padding: Int = contentView.context.dip(paddingDp)
    /**
     * the radius of corner
     */
    private val cornerRadius: Float = padding / 2F

    private val bubblePath = Path()

    private val cornerRect = RectF()

    /**
     * view's top position in screen
     */
    private var screenTop: Int = 0
    /**
     * view's left position in screen
     */
    private var screenLeft: Int = 0
    /**
     * view's right position in screen
     */
    private var screenRight: Int = 0
    /**
     * view's bottom position in screen
     */
    private var screenBottom: Int = 0

    /**
     * anchor in screen's left
     */
    private var anchorLeft: Float = 0F
    /**
     * anchor in screen's right
     */
    private var anchorRight: Float = 0F
    /**
     * anchor in screen's top
     */
    private var anchorTop: Float = 0F
    /**
     * anchor in screen's bottom
     */
    private var anchorBottom: Float = 0F

    private val location = IntArray(2)

    /**
     * Outer blur with radius cornerRadius / 4, the same as the pointer offset, so the gray glow
     * appears only outside the bubble path.
     */
    private val blurFilter = BlurMaskFilter(cornerRadius / 2F, BlurMaskFilter.Blur.OUTER)

    private val paintLazy = lazy {
        Paint().apply {
            this.strokeWidth = 2F
            this.color = Color.LTGRAY
            this.maskFilter = BlurMaskFilter(cornerRadius / 2, BlurMaskFilter.Blur.OUTER)
        }
    }

    private val paint by paintLazy

    init {
        // ViewGroups skip onDraw by default, and without this line the bubble would never be
        // painted.
        setWillNotDraw(false)
        setPadding(padding, padding, padding, padding)
        addView(contentView)

        // The blur mask filter used in onDraw is drawn through a software layer, since
        // hardware-accelerated canvases ignore mask filters on older API levels.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null)
    }

    /**
     * Only stores the anchor rectangle and requests no redraw, so the pointer follows the new
     * anchor at the next draw.
     */
    fun setAnchor(left: Float, top: Float, width: Int, height: Int) {
        anchorLeft = left
        anchorTop = top
        anchorRight = left + width
        anchorBottom = top + height
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val left = 0F
        val top = 0F
        val right = width.toFloat()
        val bottom = height.toFloat()
        // choose one side on screen to draw the triangle bar
        val r = cornerRadius
        // Example: padding 48 px gives r = 24 and offset = 12, so the bubble edge sits 24 px
        // inside the view, leaving room for a 12 px pointer and the blur.
        val offset = r / 2
        val centerX = (anchorRight + anchorLeft) / 2
        val centerY = (anchorBottom + anchorTop) / 2
        bubblePath.reset()
        // side up
        // start in left-top corner of square start point
        bubblePath.moveTo(left + r + offset, top + r)
        // A top pointer is drawn only when the anchor lies wholly above this view and overlaps it
        // horizontally by more than r + 3 * offset from either end. With screenLeft 100 and an
        // anchor at 300..400, the line runs to local x 238, and the tip sits at 250 on the
        // anchor's center.
        if (anchorBottom <= screenTop
                && anchorRight > screenLeft + left + r + offset * 3
                && anchorLeft < screenLeft + right - r - offset * 3) {
            if (centerX > screenLeft + left + r + offset * 2) {
                bubblePath.lineTo(centerX - screenLeft - offset, top + r)
            }
            bubblePath.rLineTo(offset, -offset)
            bubblePath.rLineTo(offset, offset)
        }
        // arc to right-top corner and dray the arc
        bubblePath.lineTo(right - r - offset, top + r)
        // Each corner rect is 2 * offset = r wide and tall, giving arcs of radius r / 2 that start
        // where the straight edges end.
        cornerRect.set(right - r - offset * 2, top + r, right - r, top + 2 * r)
        bubblePath.arcTo(cornerRect, -90F, 90F, false)
        // side right
        if (anchorLeft >= screenRight
                && anchorBottom > screenTop + top + r + offset * 3
                && anchorTop < screenTop + bottom - r - offset * 3) {
            // When the anchor center sits in the top corner zone, but the anchor reaches down to
            // bias while its center stays above bias, the pointer is moved to just above the
            // bottom-right corner instead.
            val bias = screenTop + bottom - r - 2 * offset
            if (centerY > screenTop + top + r + offset * 2) {
                bubblePath.lineTo(right - r, centerY - screenTop - offset)
            } else if (anchorBottom >= bias && centerY < bias) {
                bubblePath.lineTo(right - r, bottom - r - offset * 3)
            }
            bubblePath.rLineTo(offset, offset)
            bubblePath.rLineTo(-offset, offset)
        }
        // arc to right-bottom corner and dray the arc
        bubblePath.lineTo(right - r, bottom - r - offset)
        cornerRect.set(right - r - offset * 2, bottom - r - offset * 2, right - r, bottom - r)
        bubblePath.arcTo(cornerRect, 0F, 90F, false)
        // side down
        if (anchorTop >= screenBottom
                && anchorRight > screenLeft + left + r + offset * 3
                && anchorLeft < screenLeft + right - r - offset * 3) {
            if (centerX > screenLeft + left + r + offset * 2) {
                bubblePath.lineTo(centerX - screenLeft + offset, bottom - r)
            }
            bubblePath.rLineTo(-offset, offset)
            bubblePath.rLineTo(-offset, -offset)
        }
        // arc to left-bottom corner and dray the arc
        bubblePath.lineTo(left + r + offset, bottom - r)
        cornerRect.set(left + r, bottom - r - offset * 2, left + 2 * r, bottom - r)
        bubblePath.arcTo(cornerRect, 90F, 90F, false)
        // side left
        if (anchorRight <= screenLeft
                && anchorBottom > screenTop + top + r + offset * 3
                && anchorTop < screenTop + bottom - r - offset * 3) {
            // The path runs upward on this side, so the line stops at centerY + offset and the tip
            // lands on centerY. If the center is above the top zone but the anchor reaches it, the
            // pointer sits just below the top-left corner.
            if (centerY > screenTop + top + r + offset * 2 && centerY <= screenTop + bottom - r - offset * 2) {
                bubblePath.lineTo(left + r, centerY - screenTop + offset)
            } else if (anchorBottom >= screenTop + top + r + offset * 2 && centerY < screenTop + top + r + offset * 2) {
                bubblePath.lineTo(left + r, top + r + offset * 3)
            }
            bubblePath.rLineTo(-offset, -offset)
            bubblePath.rLineTo(offset, -offset)
        }
        // arc to left-top corner and dray the arc
        bubblePath.lineTo(left + r, top + r + offset)
        cornerRect.set(left + r, top + r, left + 2 * r, top + 2 * r)
        bubblePath.arcTo(cornerRect, 180F, 90F, false)

        bubblePath.close()

        // blurred outline
        paint.apply {
            this.strokeWidth = 2F
            this.color = Color.LTGRAY
            this.maskFilter = blurFilter
        }
        canvas.drawPath(bubblePath, paint)
        // white fill on top of the outline
        paint.style = Paint.Style.FILL
        paint.color = Color.WHITE
        paint.maskFilter = null
        canvas.drawPath(bubblePath, paint)
    }

    /**
     * The screen rectangle refreshes only when layout runs, and onDraw reads it for every side
     * test.
     */
    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)
        getLocationOnScreen(location)
        screenLeft = location[0]
        screenTop = location[1]
        screenBottom = screenTop + height
        screenRight = screenLeft + width
    }
}
