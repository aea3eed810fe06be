/*
 * Computes the geometry of a guide bubble that has a triangular arrow on one of its four sides.
 * setIndicatorLocation picks that side and must run before any other geometry method, because the
 * side is held in a lateinit field. bindAssociatedView records the anchor view's bounds relative
 * to the root view, and computeIndicatorRect needs that record. The bias, checked to lie in 0..1,
 * chooses how the bubble lines up with the anchor and where along the bubble's edge the arrow tip
 * sits. The path methods reset and refill a Path passed in by the caller, in the bubble's own
 * coordinates, and the other helpers shift positions by arrowHeight so that content clears the
 * strip the arrow takes up.
 */
package com.allalix.fudaoagora.corev4.fudao.widget.guide

import android.content.Context
import android.graphics.Path
import android.graphics.PointF
import android.graphics.Rect
import android.graphics.RectF
import android.view.View
import com.allalix.fudaoagora.corev4.fudao.widget.guide.GuideIndicator.Location
import org.jetbrains.anko.dip

class GuideArrowIndicator(context: Context) : GuideIndicator {

    /**
     * Reading this before setIndicatorLocation has run throws
     * UninitializedPropertyAccessException, and every when below reads it.
     */
    private lateinit var mIndicatorLoc: Location

    /**
     * The anchor's bounds in root-relative pixels, set only by bindAssociatedView.
     */
    private lateinit var mAssociatedBound: Rect

    /**
     * The default of 0 puts the arrow tip at the start of its edge and lines the bubble up with
     * the anchor's top or left edge.
     */
    private var bias: Float = 0f

    private var arrowWidth: Float = context.dip(18).toFloat()

    private var gap: Float = context.dip(3).toFloat()
    /**
     * Half the height of an equilateral triangle whose base is arrowWidth, so the arrow is flatter
     * than equilateral; at density 1 a width of 18 gives about 7.79.
     */
    private var arrowHeight: Float = (Math.sqrt(3.0) / 4 * arrowWidth).toFloat()
    private var margin: Float = context.dip(8).toFloat()

    private var edgeOffset = context.dip(10).toFloat()

    private var strokeWidth = context.dip(1).toFloat()

    override fun setIndicatorLocation(location: Int) {
        mIndicatorLoc = locationFromValue(location)
    }

    private fun locationFromValue(value: Int): Location {
        Location.values().forEach {
            if (it.value == value) return it
        }
        // Any value that matches no Location falls back to LEFT instead of failing.
        return Location.LEFT
    }

    fun bindAssociatedView(v: View, rootView: View) {
        val viewRect = Rect()
        val rootRect = Rect()
        v.getGlobalVisibleRect(viewRect)
        rootView.getGlobalVisibleRect(rootRect)
        // The vertical shift uses the top of the root's visible rect, while the horizontal shift
        // below uses the root's position on screen.
        val diffY = rootRect.top
        mAssociatedBound = Rect(
            viewRect.left, viewRect.top - diffY,
            viewRect.right, viewRect.bottom - diffY
        )
        val location = IntArray(2)
        rootView.getLocationOnScreen(location)
        mAssociatedBound.offset(-location[0], 0)
    }

    override fun setBias(bias: Float) {
        // Both 0 and 1 are accepted; only values outside that range throw.
        if (bias > 1f || bias < 0f) throw IllegalArgumentException("IndicatorBias must between 0f and 1f")
        this.bias = bias
    }


    /**
     * Builds the rounded body, inset by strokeWidth on every side except the arrow side, which is
     * inset by arrowHeight less strokeWidth so the body overlaps the arrow base by one stroke;
     * only the size of contentBound is used, not its offset.
     */
    fun createBubblePath(path: Path, contentBound: RectF, radius: Float): Path {
        path.reset()
        when (mIndicatorLoc) {
            Location.LEFT -> path.addRoundRect(
                RectF(
                    arrowHeight - strokeWidth,
                    strokeWidth,
                    contentBound.width() - strokeWidth,
                    contentBound.height() - strokeWidth
                ),
                radius,
                radius,
                Path.Direction.CW
            )

            Location.TOP -> path.addRoundRect(
                RectF(
                    strokeWidth,
                    arrowHeight - strokeWidth,
                    contentBound.width() - strokeWidth,
                    contentBound.height() - strokeWidth
                ),
                radius,
                radius,
                Path.Direction.CW
            )

            Location.RIGHT -> path.addRoundRect(
                RectF(
                    strokeWidth,
                    strokeWidth,
                    contentBound.width() - arrowHeight + strokeWidth,
                    contentBound.height() - strokeWidth
                ),
                radius,
                radius,
                Path.Direction.CW
            )

            Location.BOTTOM -> path.addRoundRect(
                RectF(
                    strokeWidth,
                    strokeWidth,
                    contentBound.width() - strokeWidth,
                    contentBound.height() - arrowHeight + strokeWidth
                ),
                radius,
                radius,
                Path.Direction.CW
            )
        }
        return path
    }

    /**
     * Returns a square of side margin * 2 + edgeOffset (26 at density 1) in a corner: top-right
     * for LEFT and BOTTOM, top-right moved down by arrowHeight for TOP, and top-left for RIGHT.
     */
    fun getArrowBound(contentBound: RectF): RectF = when (mIndicatorLoc) {
        Location.LEFT -> RectF(
            contentBound.width() - margin * 2 - edgeOffset,
            0f,
            contentBound.width(),
            margin * 2 + edgeOffset
        )

        Location.TOP -> RectF(
            contentBound.width() - margin * 2 - edgeOffset,
            arrowHeight,
            contentBound.width(),
            margin * 2 + edgeOffset + arrowHeight
        )

        Location.RIGHT -> RectF(
            0f,
            0f,
            margin * 2 + edgeOffset,
            margin * 2 + edgeOffset
        )

        Location.BOTTOM -> RectF(
            contentBound.width() - margin * 2 - edgeOffset,
            0f,
            contentBound.width(),
            margin * 2 + edgeOffset
        )
    }

    fun computeIndicatorRect(width: Int, height: Int): RectF {
        // An anchor whose bound is empty throws here, and one never bound fails earlier on the
        // lateinit read.
        if (mAssociatedBound.isEmpty) throw NullPointerException("You must set associated view")
        val left = mAssociatedBound.left.toFloat()
        val top = mAssociatedBound.top.toFloat()
        val right = mAssociatedBound.right.toFloat()
        val bottom = mAssociatedBound.bottom.toFloat()
        val centerX = mAssociatedBound.exactCenterX()
        val centerY = mAssociatedBound.exactCenterY()
        // Integer division: a width of 81 gives a half of 40, so the centred rect is one pixel
        // narrower than width.
        val modX = (width / 2).toFloat()
        val modY = (height / 2).toFloat()

        // The bubble sits on the far side of the anchor from its arrow, so for LEFT it lies to the
        // anchor's right. A bias below 0.5 lines it up with the anchor's top or left edge, above
        // 0.5 with the bottom or right edge, and only exactly 0.5 centres it.
        return when {
            bias < 0.5f -> when (mIndicatorLoc) {
                Location.LEFT -> RectF(right, top, right + width, top + height)
                Location.TOP -> RectF(left, bottom, left + width, bottom + height)
                Location.RIGHT -> RectF(left - width, top, left, top + height)
                Location.BOTTOM -> RectF(left, top - height, left + width, top)
            }

            bias > 0.5f -> when (mIndicatorLoc) {
                Location.LEFT -> RectF(right, bottom - height, right + width, bottom)
                Location.TOP -> RectF(right - width, bottom, right, bottom + height)
                Location.RIGHT -> RectF(left - width, bottom - height, left, bottom)
                Location.BOTTOM -> RectF(right - width, top - height, right, top)
            }

            else -> when (mIndicatorLoc) {
                // For example, with an anchor at (100,200,140,240), a bubble of 80x60 and TOP, the
                // centre X of 120 gives a rect of (80,240,160,300).
                Location.LEFT -> RectF(
                    right,
                    centerY - modY,
                    right + width,
                    centerY + modY
                )

                Location.TOP -> RectF(
                    centerX - modX,
                    bottom,
                    centerX + modX,
                    bottom + height
                )

                Location.RIGHT -> RectF(
                    left - width,
                    centerY - modY,
                    left,
                    centerY + modY
                )

                Location.BOTTOM -> RectF(
                    centerX - modX,
                    top - height,
                    centerX + modX,
                    top
                )
            }
        }
    }

    /**
     * The tip lies on the bubble's edge at bias times that edge's length, and the base, arrowWidth
     * wide, sits arrowHeight inward; for TOP with a width of 200, a bias of 0.25 and arrowWidth
     * 18, the tip is at (50,0) and the base runs from x=41 to x=59.
     */
    override fun createArrowPath(path: Path, contentBound: RectF): Path {
        path.reset()
        when (mIndicatorLoc) {
            Location.LEFT -> {
                path.moveTo(
                    arrowHeight,
                    contentBound.height() * bias - arrowWidth / 2
                )
                path.lineTo(0f, contentBound.height() * bias)
                path.lineTo(
                    arrowHeight,
                    contentBound.height() * bias + arrowWidth / 2
                )
                path.close()
            }

            Location.TOP -> {
                path.moveTo(contentBound.width() * bias - arrowWidth / 2, arrowHeight)
                path.lineTo(contentBound.width() * bias, 0f)
                path.lineTo(
                    contentBound.width() * bias + arrowWidth / 2,
                    arrowHeight
                )
                path.close()
            }

            Location.RIGHT -> {
                path.moveTo(
                    contentBound.width() - arrowHeight,
                    contentBound.height() * bias - arrowWidth / 2
                )
                path.lineTo(contentBound.width(), contentBound.height() * bias)
                path.lineTo(
                    contentBound.width() - arrowHeight,
                    contentBound.height() * bias + arrowWidth / 2
                )
                path.close()
            }

            Location.BOTTOM -> {
                path.moveTo(
                    contentBound.width()  * bias - arrowWidth / 2,
                    contentBound.height() - arrowHeight
                )
                path.lineTo(
                    contentBound.width() * bias,
                    contentBound.height()
                )
                path.lineTo(
                    contentBound.width() * bias + arrowWidth / 2,
                    contentBound.height() - arrowHeight
                )
                path.close()
            }
        }
        return path
    }

    fun getGap() = gap
    fun getMargin() = margin

    /**
     * Only LEFT and TOP add arrowHeight, because on those sides the arrow strip comes before the
     * content along the axis.
     */
    fun computeIndicatorPosition(start: Float, extent: Float, inset: Int): Float =
        when (mIndicatorLoc) {
            Location.LEFT,
            Location.TOP -> start + inset + extent + arrowHeight

            Location.RIGHT,
            Location.BOTTOM -> start + extent + inset
        }

    /**
     * For RIGHT and BOTTOM the arrow strip at the far end is taken off as well; toInt drops the
     * fraction toward zero.
     */
    fun computeOffsetFromEnd(size: Int, start: Float, extent: Float): Int =
        (when (mIndicatorLoc) {
            Location.LEFT,
            Location.TOP -> size - start - extent

            Location.RIGHT,
            Location.BOTTOM -> size - start - extent - arrowHeight
        }).toInt()

    /**
     * Moves a point past the leading arrow strip for LEFT and TOP and leaves it as it is for RIGHT
     * and BOTTOM, to match the insets in createBubblePath.
     */
    fun getIndicatorPoint(x: Float, y: Float) = PointF().also {
        when (mIndicatorLoc) {
            Location.LEFT -> {
                it.x = x + arrowHeight
                it.y = y
            }
            Location.TOP -> {
                it.x = x
                it.y = y + arrowHeight
            }
            Location.RIGHT -> {
                it.x = x
                it.y = y
            }
            Location.BOTTOM -> {
                it.x = x
                it.y = y
            }
        }
    }
}
