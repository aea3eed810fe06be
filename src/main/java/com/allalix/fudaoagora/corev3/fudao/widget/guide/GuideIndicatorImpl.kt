/*
 * Works out the geometry of a guide bubble that sits next to a target view: a rounded body, a
 * triangular arrow on one edge, and where the bubble goes in the root view. setLocation picks
 * which edge carries the arrow, and setBias picks how far along that edge the arrow sits.
 * setAssociatedView records the target's bounds. These calls must come before the path and rect
 * builders, because those builders read the lateinit fields and the bias. buildContentPath and
 * drawArrow fill the caller's Path, sharing arrowHeight so that the body and the arrow meet.
 */
package com.allalix.fudaoagora.corev3.fudao.widget.guide

import android.content.Context
import android.graphics.Path
import android.graphics.PointF
import android.graphics.Rect
import android.graphics.RectF
import android.view.View
import com.allalix.fudaoagora.corev3.fudao.widget.guide.GuideIndicator.Location
import com.allalix.fudaoagora.corev3.fudao.widget.guide.GuideIndicator.Location.BOTTOM
import com.allalix.fudaoagora.corev3.fudao.widget.guide.GuideIndicator.Location.LEFT
import com.allalix.fudaoagora.corev3.fudao.widget.guide.GuideIndicator.Location.RIGHT
import com.allalix.fudaoagora.corev3.fudao.widget.guide.GuideIndicator.Location.TOP
import org.jetbrains.anko.dip
import kotlin.math.sqrt

class GuideIndicatorImpl(context: Context) : GuideIndicator {

    /**
     * Fraction from 0 to 1 along the arrow edge, checked by setBias. Below 0.5 the bubble aligns
     * to the target's start edge, above 0.5 to its end edge, and exactly 0.5 centres it.
     */
    private var bias = 0.0f

    /**
     * All sizes are dip converted to pixels, so at density 2 this is 36px and arrowHeight is about
     * 15.6px; sqrt yields a Double, hence the toFloat calls below.
     */
    private val arrowWidth = context.dip(18).toFloat()

    // height of an equilateral-style arrow derived from its width
    private val arrowHeight = sqrt(3.0) / 4 * arrowWidth

    val radius = context.dip(3).toFloat()

    val padding = context.dip(8).toFloat()

    /**
     * Added to twice the padding to give the side of the square returned by getIndicatorBound, for
     * example 8*2+10 = 26 at density 1.
     */
    private val offset = context.dip(10).toFloat()

    /**
     * Pulls the body in from every edge, except on the arrow side, where the body starts
     * arrowHeight from the edge.
     */
    private val inset = context.dip(1).toFloat()

    /**
     * Must be set through setLocation before any geometry method, or Kotlin throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mIndicatorLoc: GuideIndicator.Location

    private lateinit var mAssociatedBound: Rect

    /**
     * Uses the radius argument, not the radius field. The body leaves an arrowHeight strip on the
     * arrow side: for LEFT with width 200 and height 100 at density 1, the rect is roughly (6.79,
     * 1, 199, 99).
     */
    fun buildContentPath(path: Path, contentBound: RectF, radius: Float): Path {
        path.reset()
        when (mIndicatorLoc) {
            LEFT -> {
                path.addRoundRect(RectF(arrowHeight.toFloat() - inset, inset, contentBound.width() - inset, contentBound.height() - inset), radius, radius, Path.Direction.CW)
            }
            TOP -> {
                path.addRoundRect(RectF(inset, arrowHeight.toFloat() - inset, contentBound.width() - inset, contentBound.height() - inset), radius, radius, Path.Direction.CW)
            }
            RIGHT -> {
                path.addRoundRect(RectF(inset, inset, contentBound.width() - arrowHeight.toFloat() + inset, contentBound.height() - inset), radius, radius, Path.Direction.CW)
            }
            BOTTOM -> {
                path.addRoundRect(RectF(inset, inset, contentBound.width() - inset, contentBound.height() - arrowHeight.toFloat() + inset), radius, radius, Path.Direction.CW)
            }
        }
        return path
    }

    /**
     * Returns a square of side padding*2+offset in content coordinates. It sits at the top-right
     * corner for LEFT, TOP and BOTTOM, pushed down by arrowHeight for TOP, and at the top-left for
     * RIGHT. With width 200 at density 1, LEFT gives (174, 0, 200, 26).
     */
    fun getIndicatorBound(contentBound: RectF): RectF {
        return when (mIndicatorLoc) {
            LEFT -> {
                RectF(contentBound.width() - padding * 2 - offset, 0f, contentBound.width().toFloat(), padding * 2 + offset)
            }
            TOP -> {
                RectF(contentBound.width() - padding * 2 - offset, 0f + arrowHeight.toFloat(), contentBound.width().toFloat(), padding * 2 + offset + arrowHeight.toFloat())
            }
            RIGHT -> {
                RectF(0f, 0f, padding * 2 + offset, padding * 2 + offset)
            }
            BOTTOM -> {
                RectF(contentBound.width() - padding * 2 - offset, 0f, contentBound.width().toFloat(), padding * 2 + offset)
            }
        }
    }

    /**
     * compute the final position of location
     */
    fun computeIndicatorRect(indicatorWidth: Int, indicatorHeight: Int): RectF {
        // An empty bound, meaning zero width or height, is rejected here. If setAssociatedView was
        // never called, the lateinit read throws before this check.
        if (mAssociatedBound.isEmpty)
            throw NullPointerException("You must set associated view")
        // The bubble goes on the side opposite the arrow, so that the arrow points back at the
        // target. For bound (100,200,150,240), size 120x60, LEFT and bias 0.2, this returns
        // (150,200,270,260).
        if (bias< 0.5f) {
            when (mIndicatorLoc) {
                LEFT -> {
                    return RectF(mAssociatedBound.right.toFloat(), mAssociatedBound.top.toFloat(), (mAssociatedBound.right+(indicatorWidth)).toFloat(), (mAssociatedBound.top+(indicatorHeight)).toFloat())
                }
                TOP -> {
                    return RectF(mAssociatedBound.left.toFloat(), mAssociatedBound.bottom.toFloat(), (mAssociatedBound.left+indicatorWidth).toFloat(), mAssociatedBound.bottom+indicatorHeight.toFloat())
                }
                RIGHT -> {
                    return RectF((mAssociatedBound.left - indicatorWidth).toFloat(), mAssociatedBound.top.toFloat(), mAssociatedBound.left.toFloat(), mAssociatedBound.top + indicatorHeight.toFloat())
                }
                BOTTOM -> {
                    return RectF(mAssociatedBound.left.toFloat(),mAssociatedBound.top- indicatorHeight.toFloat(), mAssociatedBound.left+ indicatorWidth.toFloat(), mAssociatedBound.top.toFloat())
                }
            }
        } else if (bias>0.5f) {
            when (mIndicatorLoc) {
                LEFT -> {
                    return RectF(mAssociatedBound.right.toFloat(), mAssociatedBound.bottom- indicatorHeight.toFloat(), mAssociatedBound.right+ indicatorWidth.toFloat(), mAssociatedBound.bottom.toFloat())
                }
                TOP -> {
                    return RectF((mAssociatedBound.right-indicatorWidth).toFloat(), mAssociatedBound.bottom.toFloat(), mAssociatedBound.right.toFloat(), mAssociatedBound.bottom+ indicatorHeight.toFloat())
                }
                RIGHT -> {
                    return RectF((mAssociatedBound.left - indicatorWidth).toFloat(), mAssociatedBound.bottom- indicatorHeight.toFloat(), mAssociatedBound.left.toFloat(), mAssociatedBound.bottom.toFloat())
                }
                BOTTOM -> {
                    return RectF((mAssociatedBound.right- indicatorWidth).toFloat(),mAssociatedBound.top- indicatorHeight.toFloat(), mAssociatedBound.right.toFloat(), mAssociatedBound.top.toFloat())
                }
            }
        }
        // Reached only when bias is exactly 0.5, and centres the bubble on the target. The halves
        // use Int division, so a height of 61 gives 30 on each side; with the example bound the
        // result is (150,190,270,250).
        when (mIndicatorLoc) {
            LEFT -> {
                return RectF(mAssociatedBound.right.toFloat(),mAssociatedBound.exactCenterY() - indicatorHeight / 2,mAssociatedBound.right+ indicatorWidth.toFloat(),mAssociatedBound.exactCenterY() + indicatorHeight / 2)
            }
            TOP -> {
                return RectF(mAssociatedBound.exactCenterX() - indicatorWidth / 2,mAssociatedBound.bottom.toFloat(),mAssociatedBound.exactCenterX() + indicatorWidth / 2,mAssociatedBound.bottom+ indicatorHeight.toFloat())
            }
            RIGHT -> {
                return RectF((mAssociatedBound.left - indicatorWidth).toFloat(),mAssociatedBound.exactCenterY() - indicatorHeight / 2,mAssociatedBound.left.toFloat(),mAssociatedBound.exactCenterY() + indicatorHeight / 2)
            }
            BOTTOM -> {
                return RectF(mAssociatedBound.exactCenterX() - indicatorWidth / 2,mAssociatedBound.top- indicatorHeight.toFloat(),mAssociatedBound.exactCenterX() + indicatorWidth / 2,mAssociatedBound.top.toFloat())
            }
        }
    }

    /**
     * Builds a closed triangle whose tip lies on the arrow edge at bias times the edge length,
     * with its base arrowWidth wide and arrowHeight inside. For LEFT, height 100 and bias 0.5 at
     * density 1, the tip is at (0,50) and the base runs from about (7.79,41) to (7.79,59).
     */
    override fun drawArrow(path: Path, contentBound: RectF): Path {
        path.reset()
        when (mIndicatorLoc) {
            LEFT -> {
                path.moveTo(arrowHeight.toFloat(), contentBound.height() * bias - arrowWidth / 2f)
                path.lineTo(0f, contentBound.height() * bias)
                path.lineTo(arrowHeight.toFloat(), contentBound.height() * bias + arrowWidth / 2f)
                path.close()
            }
            TOP -> {
                path.moveTo(contentBound.width() * bias - arrowWidth / 2f, arrowHeight.toFloat())
                path.lineTo(contentBound.width() * bias, 0f)
                path.lineTo(contentBound.width() * bias + arrowWidth / 2f, arrowHeight.toFloat())
                path.close()
            }

            RIGHT -> {
                path.moveTo(contentBound.width() - arrowHeight.toFloat(), contentBound.height() * bias - arrowWidth / 2f)
                path.lineTo(contentBound.width().toFloat(), contentBound.height() * bias)
                path.lineTo(contentBound.width() - arrowHeight.toFloat(), contentBound.height() * bias + arrowWidth / 2f)
                path.close()
            }
            BOTTOM -> {
                path.moveTo(contentBound.width() * bias - arrowWidth / 2f, contentBound.height() - arrowHeight.toFloat())
                path.lineTo(contentBound.width() * bias, contentBound.height().toFloat())
                path.lineTo(contentBound.width() * bias + arrowWidth / 2f, contentBound.height() - arrowHeight.toFloat())
                path.close()
            }
        }
        return path
    }

    /**
     * The vertical position is measured from the root's visible top. The horizontal position is
     * shifted by the root's on-screen x, so the result is in root-view coordinates that
     * computeIndicatorRect can use directly.
     */
    fun setAssociatedView(v: View, rootView: View) {
        val viewRect = Rect()
        val windowRect = Rect()
        v.getGlobalVisibleRect(viewRect)
        rootView.getGlobalVisibleRect(windowRect)
        val offsetTop = windowRect.top
        mAssociatedBound = Rect(viewRect.left, viewRect.top - offsetTop, viewRect.right, viewRect.bottom - offsetTop)
        val location = IntArray(2)
        rootView.getLocationOnScreen(location)
        mAssociatedBound.offset(-location[0], 0)
    }

    override fun setBias(bias: Float) {
        // Both ends, 0 and 1, are accepted; anything outside them throws and leaves the old bias
        // in place.
        if (bias>1 || bias<0)
            throw IllegalArgumentException("IndicatorBias must between 0f and 1f")
        this.bias = bias
    }

    override fun setLocation(location: Int) {
        mIndicatorLoc = locationFromValue(location)
    }

    /**
     * Adds arrowHeight only for LEFT and TOP, where the arrow strip comes before the body along
     * this axis.
     */
    fun getIndicatorOffset(start: Float,length: Float,offset: Int): Float {
        return when (mIndicatorLoc) {
            LEFT, TOP -> {
                start+offset+length+ arrowHeight.toFloat()
            }
            RIGHT, BOTTOM -> {
                start+length+offset
            }
        }
    }

    /**
     * The result is truncated toward zero by toInt. For RIGHT and BOTTOM it also takes off
     * arrowHeight, the counterpart of the extra term in getIndicatorOffset.
     */
    fun getOffsetFromEnd(offset: Int,length: Float,indicatorLength: Float): Int {
        return when (mIndicatorLoc) {
            LEFT, TOP -> {
                (offset - length-indicatorLength).toInt()
            }
            RIGHT, BOTTOM -> {
                (offset - length-indicatorLength- arrowHeight.toFloat()).toInt()
            }
        }
    }

    /**
     * Moves the point past the arrow strip for LEFT (x) and TOP (y), matching where
     * buildContentPath starts the body; RIGHT and BOTTOM return the point unchanged.
     */
    fun getIndicatorPoint(x: Float, y: Float): PointF {
        val indicatorPoint = PointF()
        when (mIndicatorLoc) {
            LEFT -> {
                indicatorPoint.x = x + arrowHeight.toFloat()
                indicatorPoint.y = y
            }
            TOP -> {
                indicatorPoint.x = x
                indicatorPoint.y = y + arrowHeight.toFloat()
            }
            RIGHT -> {
                indicatorPoint.x = x
                indicatorPoint.y = y
            }
            BOTTOM -> {
                indicatorPoint.x = x
                indicatorPoint.y = y
            }
        }
        return indicatorPoint
    }

    /**
     * Scans the enum constants in declaration order and returns the first one whose value matches.
     * Any unknown value falls back to LEFT rather than throwing.
     */
    private fun locationFromValue(value: Int): GuideIndicator.Location {
        Location.values().forEach {
            if (value == it.value) {
                return it
            }
        }
        return GuideIndicator.Location.LEFT
    }
}
