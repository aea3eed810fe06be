/*
 * Draws a rounded-rectangle panel with a soft grey outer glow and a white fill, and adds a small
 * triangular notch on each edge that a selection rectangle reaches. onLayout stores the view's
 * on-screen bounds in left, top, right and bottom. onDraw compares the selection coordinates
 * startX, startY, endX and endY against those bounds, and subtracts left or top to turn the
 * selection midpoint into local coordinates. Drawing therefore relies on a layout pass having run
 * first. The corner radius must also be set before the first draw, because the lazy blur filters
 * read it only once.
 */
package com.allalix.fudao.palette.v4_newui.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.BlurMaskFilter
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.view.View
import android.widget.RelativeLayout

@SuppressLint("ViewConstructor")
class ContentView protected constructor(context: Context) : RelativeLayout(context) {
    /**
     * On-screen bounds from the last layout pass, in the same coordinate space as the selection
     * fields below.
     */
    private var top: Int = 0
    private var left: Int = 0
    private var right: Int = 0
    private var bottom: Int = 0
    /**
     * Selection rectangle in screen coordinates; a notch is drawn on an edge only when the
     * selection reaches or passes that edge.
     */
    private var startY: Float = 0.toFloat()
    private var startX: Float = 0.toFloat()
    private var endY: Float = 0.toFloat()
    private var endX: Float = 0.toFloat()
    private var cornerRadius: Float = 0.toFloat()

    private val path = Path()
    private val rect = RectF()
    private val location = IntArray(2)
    /**
     * The outer blur radius is half the corner radius, read once on first access.
     */
    private val blurMaskFilter: BlurMaskFilter by lazy { BlurMaskFilter(cornerRadius / 2, BlurMaskFilter.Blur.OUTER) }
    private val paint: Paint by lazy {
        Paint().apply {
            strokeWidth = 2f
            color = 0xFFCCCCCC.toInt()
            maskFilter = BlurMaskFilter(cornerRadius / 2, BlurMaskFilter.Blur.OUTER)
        }
    }
    var contentView: View? = null
        private set

    //沿四边绘制圆角轮廓，满足条件的边上画出指向选区中点的箭头
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Corner centres are inset by cornerRadius and the arcs use radius mrx; for example, width
        // 200, height 100 and cornerRadius 20 give x1=y1=20, x2=180, y2=80 and mrx=10.
        val x1 = 0 + cornerRadius
        val y1 = 0 + cornerRadius
        val x2 = width - cornerRadius
        val y2 = height - cornerRadius
        val mrx = cornerRadius / 2
        val meanX = (startX + endX) / 2
        val meanY = (startY + endY) / 2
        path.reset()
        path.moveTo(x1 + mrx, y1)

        //画上边线
        if (startY <= top.toFloat()) {
            // The notch is drawn only when the selection sits at least 3*mrx inside both corners,
            // so the peak never overlaps an arc.
            if (startX > left + x1 + 3 * mrx && endX < left + x2 - 3 * mrx) {
                // Continuing the example with left=0 and meanX=100: lineTo(90,20) runs first, then
                // the two relative moves peak at (100,10) and return to (110,20), which centres
                // the notch on the midpoint.
                if (meanX > left + x1 + 2 * mrx) {
                    path.lineTo(meanX - left - mrx, y1)
                }
                path.rLineTo(mrx.toFloat(), (-mrx).toFloat())
                path.rLineTo(mrx.toFloat(), mrx.toFloat())
            }
        }
        path.lineTo(x2 - mrx, y1)
        // The indexed operator calls RectF set(left, top, right, bottom); a 2*mrx square gives a
        // quarter arc of radius mrx from -90 to 0 degrees.
        rect[x2 - mrx - mrx, y1, x2] = y1 + 2 * mrx
        path.arcTo(rect, -90f, 90f, false)

        //画右边线
        if (endX >= right.toFloat()) {
            if (startY > top + y1 + 3 * mrx && endY < top + y2 - 3 * mrx) {
                if (meanY > top + y1 + 2 * mrx) {
                    path.lineTo(x2, meanY - top - mrx)
                } else if (startY >= top + y2 - 2 * mrx && meanY < top + y2 - 2 * mrx) {
                    path.lineTo(x2, y2 - 3 * mrx)
                }
                // The right-edge notch points outward along +x.
                path.rLineTo(mrx.toFloat(), mrx.toFloat())
                path.rLineTo((-mrx).toFloat(), mrx.toFloat())
            }
        }
        path.lineTo(x2, y2 - mrx)
        rect[x2 - mrx - mrx, y2 - 2 * mrx, x2] = y2
        path.arcTo(rect, 0f, 90f, false)

        //画下边线
        if (endY >= bottom.toFloat()) {
            if (startX > left + x1 + 3 * mrx && endX < left + x2 - 3 * mrx) {
                if (meanX > left + x1 + 2 * mrx) {
                    // The bottom edge is traced right to left, so the notch starts mrx to the
                    // right of the midpoint.
                    path.lineTo(meanX - left + mrx, y2)
                }
                path.rLineTo((-mrx).toFloat(), mrx.toFloat())
                path.rLineTo((-mrx).toFloat(), (-mrx).toFloat())
            }
        }
        path.lineTo(x1 + mrx, y2)
        rect[x1, y2 - 2 * mrx, x1 + 2 * mrx] = y2
        path.arcTo(rect, 90f, 90f, false)

        //画左边线
        if (startX <= left.toFloat()) {
            if (startY > top + y1 + 3 * mrx && endY < top + y2 - 3 * mrx) {
                if (meanY > top + y1 + 2 * mrx && meanY <= top + y2 - 2 * mrx) {
                    path.lineTo(x1, meanY - top + mrx)
                } else if (startY >= top + y1 + 2 * mrx && meanY < top + y1 + 2 * mrx) {
                    path.lineTo(x1, y1 + 3 * mrx)
                }
                path.rLineTo((-mrx).toFloat(), (-mrx).toFloat())
                path.rLineTo(mrx.toFloat(), (-mrx).toFloat())
            }
        }
        path.lineTo(x1, y1 + mrx)
        rect[x1, y1, x1 + 2 * mrx] = y1 + 2 * mrx
        path.arcTo(rect, 180f, 90f, false)

        // Blur.OUTER paints only outside the path, so the grey shows as a halo while the second
        // pass fills the interior white.
        path.close()
        paint.strokeWidth = 2f
        paint.color = 0xFFCCCCCC.toInt()
        paint.maskFilter = blurMaskFilter
        canvas.drawPath(path, paint)
        //填充白色
        paint.style = Paint.Style.FILL
        paint.color = 0xFFFFFFFF.toInt()
        paint.maskFilter = null
        canvas.drawPath(path, paint)
    }


    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)

        // A screen position is needed because the selection coordinates compared in onDraw are
        // screen-based.
        getLocationOnScreen(location)
        left = location[0]
        top = location[1]
        bottom = top + height
        right = left + width

    }

}
