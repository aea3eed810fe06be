/*
 * Hosts one child view inside padding and paints behind it a rounded rectangle, optionally with a
 * small triangular arrow on the side that faces an anchor. setAnchorBounds stores the anchor's
 * screen rectangle and onLayout stores this view's own screen rectangle. onDraw compares the two
 * to pick the side and converts the anchor centre into local coordinates. The outline is traced
 * clockwise: top edge, top-right corner, right edge, bottom-right, bottom edge, bottom-left, left
 * edge, top-left.
 */
package com.allalix.fudaoagora.corev4.newui.tool.left.shap

import android.annotation.SuppressLint
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.view.View
import android.widget.RelativeLayout
import com.allalix.fudaoutil.extensions.view2.dp
import org.jetbrains.anko.dip

/**
 * PopupWindow 内容视图，绘制气泡背景和箭头
 */
@SuppressLint("ViewConstructor")
class ContentView(
    val contentView: View,
    paddingDp: Int,
    private val showArrow: Boolean
) :
    RelativeLayout(contentView.context) {

    /**
     * Screen edges of this view, refreshed in onLayout; they stay 0 until the first layout.
     */
    private var screenTop = 0
    private var screenRight = 0
    private var screenBottom = 0
    private var screenLeft = 0

    /**
     * The padding is given in dp and converted to pixels, leaving room between the child and the
     * painted bubble.
     */
    private val padding: Int = contentView.context.dip(paddingDp)
    /**
     * When showArrow is set, this inset is kept on all four sides so an arrow tip stays inside the
     * view. Half of it serves as both arrow height and corner radius.
     */
    private val arrowSize: Float = dp(5)
    private val path = Path()
    private val cornerRect = RectF()
    private val location = IntArray(2)

    private var anchorLeft: Float = 0f
    private var anchorTop: Float = 0f
    private var anchorRight: Float = 0f
    private var anchorBottom: Float = 0f

    private val paintLazy = lazy {
        Paint().apply {
            strokeWidth = 2f
            color = Color.LTGRAY
        }
    }
    private val paint by paintLazy

    init {
        // A ViewGroup skips onDraw unless this flag is cleared, and the bubble is painted there.
        setWillNotDraw(false)
        setPadding(padding, padding, padding, padding)
        addView(contentView)
        setLayerType(LAYER_TYPE_SOFTWARE, null)
    }

    /**
     * Example: left 100, top 50, width 80 and height 40 store the rectangle 100, 50 to 180, 90.
     */
    fun setAnchorBounds(left: Float, top: Float, width: Int, height: Int) {
        this.anchorLeft = left
        this.anchorTop = top
        this.anchorRight = (left + width)
        this.anchorBottom = (top + height)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val left: Float
        val top: Float
        val right: Float
        val bottom: Float
        // The body rectangle is inset by arrowSize only when an arrow may be drawn.
        if (showArrow) {
            left = 0f + arrowSize
            top = 0f + arrowSize
            right = this.width - arrowSize
            bottom = this.height - arrowSize
        } else {
            left = 0f
            top = 0f
            right = this.width.toFloat()
            bottom = this.height.toFloat()
        }
        // arrowTop is both the corner radius (each corner arc sits in a square of side arrowTop *
        // 2) and the arrow's height.
        val arrowTop = arrowSize / 2
        val anchorXCenter = (anchorLeft + anchorRight) / 2
        val anchorYCenter = (anchorTop + anchorBottom) / 2

        path.reset()
        path.moveTo(left + arrowTop, top)
        if (showArrow) {
            // Top arrow: the anchor lies fully above this view and overlaps the body horizontally
            // by more than arrowTop * 3 at each end. With screenLeft 100, anchor centre 250 and
            // arrowTop 5, the edge runs to x 145, rises to a tip at x 150 and drops back at x 155.
            if (anchorBottom <= screenTop && anchorRight > screenLeft + left + arrowTop * 3
                && anchorLeft < screenLeft + right - arrowTop * 3
            ) {
                if (anchorXCenter > screenLeft + left + arrowTop * 2) {
                    path.lineTo(anchorXCenter - screenLeft - arrowTop, top)
                }
                path.rLineTo(arrowTop, -arrowTop)
                path.rLineTo(arrowTop, arrowTop)
            }
            path.lineTo(right - arrowTop, top)
        }
        val rLeft = right - arrowTop - arrowTop
        val rTop = top
        val rRight = right
        val rBottom = rTop + arrowTop * 2
        cornerRect.set(rLeft, rTop, rRight, rBottom)
        // Top-right corner, sweeping from -90 to 0 degrees.
        path.arcTo(cornerRect, -90f, 90f, false)

        if (showArrow) {
            // Right arrow: the anchor starts at or beyond this view's right edge and overlaps it
            // vertically past the corners. The local rTop here is a screen coordinate, unlike the
            // outer one.
            if (anchorLeft >= screenRight && anchorBottom > screenTop + top + arrowTop * 3
                && anchorTop < screenTop + bottom - arrowTop * 3
            ) {
                val rTop = screenTop + bottom - arrowTop * 2
                if (anchorYCenter > screenTop + top + arrowTop * 2) {
                    path.lineTo(right, anchorYCenter - screenTop - arrowTop)
                } else if (anchorBottom >= rTop && anchorYCenter < rTop) {
                    path.lineTo(right, bottom - arrowTop * 3)
                }
                path.rLineTo(arrowTop, -arrowTop)
                path.rLineTo(-arrowTop, -arrowTop)

            }
            path.lineTo(right, bottom - arrowTop)
        }
        val brLeft = right - arrowTop - arrowTop
        val brTop = bottom - arrowTop * 2
        val brRight = right
        val brBottom = bottom
        cornerRect.set(brLeft, brTop, brRight, brBottom)
        // Bottom-right corner, sweeping from 0 to 90 degrees.
        path.arcTo(cornerRect, 0f, 90f, false)
        if (showArrow) {
            // Bottom arrow: the anchor starts at or below this view's bottom. Going right to left,
            // the edge stops at centre + arrowTop, dips to a tip under the anchor centre and rises
            // back.
            if (anchorTop >= screenBottom && anchorRight > screenLeft + left + arrowTop * 3
                && anchorLeft < screenLeft + right - arrowTop * 3
            ) {
                if (anchorXCenter > screenLeft + left + arrowTop * 2) {
                    path.lineTo(anchorXCenter - screenLeft + arrowTop, bottom)
                }
                path.rLineTo(-arrowTop, arrowTop)
                path.rLineTo(-arrowTop, -arrowTop)

            }
            path.lineTo(left + arrowTop, bottom)
        }
        val blLeft = left
        val blTop = bottom - arrowTop * 2
        val blRight = left + arrowTop * 2
        val blBottom = bottom
        cornerRect.set(blLeft, blTop, blRight, blBottom)
        // Bottom-left corner, sweeping from 90 to 180 degrees.
        path.arcTo(cornerRect, 90f, 90f, false)
        if (showArrow) {
            // Left arrow: the anchor ends at or before this view's left edge. When the anchor
            // centre lies between the corner zones, the tip is at the centre. When the anchor only
            // reaches the top corner zone, the arrow sits just below that corner.
            if (anchorRight <= screenLeft && anchorBottom > screenTop + top + arrowTop * 3
                && anchorTop < screenTop + bottom - arrowTop * 3
            ) {
                val rTop = screenTop + top + arrowTop * 2
                if (anchorYCenter > rTop && anchorYCenter <= screenTop + bottom - arrowTop * 2) {
                    path.lineTo(left, anchorYCenter - screenTop + arrowTop)
                } else if (anchorBottom >= rTop && anchorYCenter < rTop) {
                    path.lineTo(left, top + arrowTop * 3)
                }
                path.rLineTo(-arrowTop, -arrowTop)
                path.rLineTo(arrowTop, -arrowTop)
            }
            path.lineTo(left, top + arrowTop)
        }
        cornerRect.set(left, top, left + arrowTop * 2, top + arrowTop * 2)
        // The top-left arc ends at the starting point, so close() adds only a zero-length segment.
        path.arcTo(cornerRect, 180f, 90f, false)
        path.close()
        // A Paint's default style is fill, so both drawPath calls fill the path with the same
        // colour, one over the other.
        paint.strokeWidth = 2f
        paint.color = Color.parseColor("#B3000000")
        canvas.drawPath(path, paint)
        paint.style = Paint.Style.FILL
        paint.color = Color.parseColor("#B3000000")
        canvas.drawPath(path, paint)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)
        // The screen position is captured after every layout so onDraw can subtract screenLeft and
        // screenTop from the anchor coordinates.
        getLocationOnScreen(location)
        this.screenLeft = location[0]
        this.screenTop = location[1]
        this.screenBottom = this.screenTop + this.height
        this.screenRight = this.screenLeft + this.width
    }
}
