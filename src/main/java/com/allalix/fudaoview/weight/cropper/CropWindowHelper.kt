/*
 * Tracks the crop window's bounds and the last touch point, and turns a touch into a
 * CropWindowMoveHandler for the handle type it hits, or null when it hits none. setRect must be
 * given the current window before createMoveHandler, because every hit test reads bounds.
 */
package com.allalix.fudaoview.weight.cropper

import android.graphics.RectF
import kotlin.math.abs

class CropWindowHelper {

    private val bounds = RectF()
    private val tempRect = RectF()
    /**
     * Set only through setLastTouch; this helper never reads it itself.
     */
    var lastTouchX: Float = 0f
        private set
    var lastTouchY: Float = 0f
        private set

    fun setRect(rect: RectF) {
        bounds.set(rect)
    }

    fun createMoveHandler(x: Float, y: Float, touchRadius: Float): CropWindowMoveHandler? {
        return getMoveType(x, y, touchRadius)?.let {
            return@let CropWindowMoveHandler(it, this, x, y)
        }
    }

    fun setLastTouch(x: Float, y: Float) {
        lastTouchX = x
        lastTouchY = y
    }

    private fun getMoveType(x: Float, y: Float, touchRadius: Float): CropWindowMoveHandler.Type? {
        // When either side is under 100, CENTER is tested first and wins over any edge zone that
        // would otherwise claim the touch.
        if (isTooSmall()) {
            if (isTouchingType(CropWindowMoveHandler.Type.CENTER, x, y, touchRadius)) {
                return CropWindowMoveHandler.Type.CENTER
            }
        }
        // Types are tried from highest priority to lowest, and the first hit is returned, so
        // overlapping zones resolve to the higher priority.
        CropWindowMoveHandler.Type.values().sortedWith(PriorityComparator()).reversed().forEach {
            if (isTouchingType(it, x, y, touchRadius)) {
                return it
            }
        }
        return null
    }

    fun isTooSmall() = bounds.width() < 100 || bounds.height() < 100


    internal class PriorityComparator : Comparator<CropWindowMoveHandler.Type> {

        override fun compare(o1: CropWindowMoveHandler.Type, o2: CropWindowMoveHandler.Type): Int {
            return o1.priority.compareTo(o2.priority)
        }
    }

    /**
     * Returns the same tempRect instance on every call, so a later call overwrites a rectangle a
     * caller may still hold.
     */
    fun getLastTouchRectCopy(): RectF {
        tempRect.set(bounds)
        return tempRect
    }

    private fun isTouchingType(type: CropWindowMoveHandler.Type, x: Float, y: Float, touchRadius: Float): Boolean {
        if (type == CropWindowMoveHandler.Type.CENTER) {
            return x > bounds.left && x < bounds.right && y > bounds.top && y < bounds.bottom
        }
        val posX = type.getPosX?.invoke(bounds)
        val posY = type.getPoxY?.invoke(bounds)
        // an axis without an edge position only needs to lie inside the bounds
        val touchX = if (posX != null) abs(x - posX) < touchRadius else x > bounds.left && x < bounds.right
        val touchY = if (posY != null) abs(y - posY) < touchRadius else y > bounds.top && y < bounds.bottom
        return touchX && touchY
    }
}
