/*
 * Holds one child inside a padding of `inset` pixels and draws behind it a rounded rectangle with
 * a small triangular pointer on the edge that faces an anchor. onLayout stores this view's screen
 * bounds and setAnchor stores the anchor's screen bounds. onDraw compares the two sets of bounds
 * to choose the edge, or edges, that get a pointer. The path is drawn twice: first a grey outline
 * with an outer blur as a shadow, then a white fill on top of it. The software layer is needed
 * because BlurMaskFilter is not supported by hardware-accelerated drawing.
 */
package com.allalix.fudao.palette.v3.view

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
class ContentView(private val contentView: View, insetDp: Int) :
    RelativeLayout(contentView.context) {

    /**
     * The dp value converted to pixels. It is used as padding, so the child never covers the
     * margin where the shadow and pointer are drawn.
     */
    private val inset = contentView.context.dip(insetDp)
    /**
     * Example: insetDp 24 at density 2 gives inset 48, shadowRadius 24, and halfRadius 12 in
     * onDraw.
     */
    private val shadowRadius = inset / 2f
    private val path = Path()
    private val rect = RectF()
    private var screenTop = 0
    private var screenBottom = 0
    private var screenRight = 0
    private var screenLeft = 0
    private var anchorBottom = 0f
    private var anchorRight = 0f
    private var anchorY = 0f
    private var anchorX = 0f
    private val location = IntArray(2)
    private val blurFilter = BlurMaskFilter(shadowRadius / 2, BlurMaskFilter.Blur.OUTER)
    private val paintLazy = lazy {
        Paint().apply {
            strokeWidth = 2f
            color = 0xFFCCCCCC.toInt()
            maskFilter = BlurMaskFilter(shadowRadius / 2, BlurMaskFilter.Blur.OUTER)
        }
    }

    init {
        // A ViewGroup skips onDraw by default, and without this call the background would never be
        // drawn.
        setWillNotDraw(false)
        setPadding(inset, inset, inset, inset)
        addView(contentView)
        setLayerType(View.LAYER_TYPE_SOFTWARE, null)
    }

    /**
     * The values are screen coordinates, the same space as screenLeft and screenTop from onLayout,
     * so onDraw can compare them directly.
     */
    fun setAnchor(anchorX: Float, anchorY: Float, width: Int, height: Int) {
        this.anchorX = anchorX
        this.anchorY = anchorY
        this.anchorRight = anchorX + width
        this.anchorBottom = anchorY + height
    }

    fun getContentView(): View {
        return contentView
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // halfRadius sets both the corner radius and the size of the pointer, which rises
        // halfRadius out of the shape into the shadowRadius margin.
        val halfRadius = shadowRadius / 2
        val left = 0f + shadowRadius
        val top = 0f + shadowRadius
        val right = width - shadowRadius
        val bottom = height - shadowRadius
        // The anchor centre is in screen coordinates, and subtracting screenLeft or screenTop
        // turns it into local x or y.
        val centerX = (anchorRight + anchorX) / 2
        val centerY = (anchorBottom + anchorY) / 2
        path.reset()
        path.moveTo(left + halfRadius, top)
        // top
        if (anchorBottom <= screenTop && anchorRight > screenLeft + left + halfRadius * 3 && anchorX < screenLeft + right - halfRadius * 3) {
            // A top pointer is drawn only when the anchor lies entirely above this view and
            // overlaps it horizontally. Example: screenLeft 100, centerX 300 and halfRadius 12
            // give a line to local x 188, so the tip sits at 200, under the anchor centre. If the
            // centre is too close to the left corner, the pointer starts straight after the
            // corner.
            if (centerX > screenLeft + left + halfRadius * 2) {
                path.lineTo(centerX - screenLeft - halfRadius, top)
            }
            path.rLineTo(halfRadius, -halfRadius)
            path.rLineTo(halfRadius, halfRadius)
        }
        path.lineTo(right - halfRadius, top)
        rect.set(right - 2 * halfRadius, top, right, top + 2 * halfRadius)
        // Each arcTo adds a quarter circle of radius halfRadius, and these arcs round the four
        // corners clockwise.
        path.arcTo(rect, -90f, 90f, false)
        // right
        if (anchorX >= screenRight && anchorBottom > screenTop + top + halfRadius * 3 && anchorY < screenTop + bottom - halfRadius * 3) {
            // A right pointer is drawn when the anchor starts at or beyond this view's right edge.
            // It is centred on the anchor's y, or else pushed up near the bottom corner when the
            // anchor sits low.
            if (centerY > screenTop + top + 2 * halfRadius) {
                path.lineTo(right, centerY - screenTop - halfRadius)
            } else if (anchorBottom >= screenTop + bottom - 2 * halfRadius && centerY < screenTop + bottom - 2 * halfRadius) {
                path.lineTo(right, bottom - halfRadius * 3)
            }
            path.rLineTo(halfRadius, halfRadius)
            path.rLineTo(-halfRadius, halfRadius)
        }
        path.lineTo(right, bottom - halfRadius)
        rect.set(right - 2 * halfRadius, bottom - 2 * halfRadius, right, bottom)
        path.arcTo(rect, 0f, 90f, false)
        // bottom
        if (anchorY >= screenBottom && anchorRight > screenLeft + left + halfRadius * 3 && anchorX < screenLeft + right - halfRadius * 3) {
            // The bottom edge runs right to left, so the pointer dips down and comes back up
            // leftward, with its tip under centerX.
            if (centerX > screenLeft + left + 2 * halfRadius) {
                path.lineTo(centerX - screenLeft + halfRadius, bottom)
            }
            path.rLineTo(-halfRadius, halfRadius)
            path.rLineTo(-halfRadius, -halfRadius)
        }
        path.lineTo(left + halfRadius, bottom)
        rect.set(left, bottom - 2 * halfRadius, left + 2 * halfRadius, bottom)
        path.arcTo(rect, 90f, 90f, false)
        // left
        if (anchorRight <= screenLeft && anchorBottom > screenTop + top + halfRadius * 3 && anchorY < screenTop + bottom - halfRadius * 3) {
            // A left pointer is drawn when the anchor ends at or before this view's left edge. It
            // is placed at centerY when that lies within the edge, or else just below the top
            // corner.
            if (centerY > screenTop + top + 2 * halfRadius && centerY <= screenTop + bottom - 2 * halfRadius) {
                path.lineTo(left, centerY - screenTop + halfRadius)
            } else if (anchorBottom >= screenTop + top + 2 * halfRadius && centerY < screenTop + top + 2 * halfRadius) {
                path.lineTo(left, top + halfRadius * 3)
            }
            path.rLineTo(-halfRadius, -halfRadius)
            path.rLineTo(halfRadius, -halfRadius)
        }
        path.lineTo(left, top + halfRadius)
        rect.set(left, top, left + 2 * halfRadius, top + 2 * halfRadius)
        path.arcTo(rect, 180f, 90f, false)
        path.close()
        // shadow layer
        paint.strokeWidth = 2f
        paint.color = 0xFFCCCCCC.toInt()
        // The blur filter is created once and reused. It must be set again on every draw, because
        // the fill step below clears it from the shared paint.
        paint.maskFilter = blurFilter
        canvas.drawPath(path, paint)
        // background fill
        paint.apply {
            style = Paint.Style.FILL
            color = Color.WHITE
            maskFilter = null
        }
        canvas.drawPath(path, paint)
    }

    override fun onLayout(
        changed: Boolean,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int
    ) {
        super.onLayout(changed, left, top, right, bottom)
        // The screen bounds are refreshed on every layout, and onDraw depends on them to decide
        // where the pointer goes.
        getLocationOnScreen(location)
        screenLeft = location[0]
        screenTop = location[1]
        screenBottom = screenTop + height
        screenRight = screenLeft + width
    }

    /**
     * The paint is created on first use and then shared by both drawing passes.
     */
    private val paint: Paint
        get() {
            return paintLazy.value
        }
}
