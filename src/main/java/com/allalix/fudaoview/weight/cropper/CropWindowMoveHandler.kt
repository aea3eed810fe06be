package com.allalix.fudaoview.weight.cropper

import android.graphics.RectF

/**
 * Moves the crop window for one drag: an edge or a corner follows the finger, the inside moves the
 * whole window by the finger's travel. The window stays within the view and keeps [MIN_SIZE].
 */
class CropWindowMoveHandler(private val type: Type, private val helper: CropWindowHelper, x: Float, y: Float) {

    init {
        helper.setLastTouch(x, y)
    }

    /**
     * Where each handle sits on the window: the x of its vertical edge and the y of its horizontal
     * edge (null for an axis it does not touch). Corners come before edges, the inside last.
     */
    enum class Type(val priority: Int, val getPosX: ((RectF) -> Float)?, val getPoxY: ((RectF) -> Float)?) {
        TOP_LEFT(3, { it.left }, { it.top }),
        TOP_RIGHT(3, { it.right }, { it.top }),
        BOTTOM_LEFT(3, { it.left }, { it.bottom }),
        BOTTOM_RIGHT(3, { it.right }, { it.bottom }),
        LEFT(2, { it.left }, null),
        TOP(2, null, { it.top }),
        RIGHT(2, { it.right }, null),
        BOTTOM(2, null, { it.bottom }),
        CENTER(1, null, null)
    }

    fun move(rect: RectF, x: Float, y: Float, maxWidth: Float, maxHeight: Float) {
        if (type == Type.CENTER) {
            val dx = (x - helper.lastTouchX).coerceIn(-rect.left, maxWidth - rect.right)
            val dy = (y - helper.lastTouchY).coerceIn(-rect.top, maxHeight - rect.bottom)
            rect.offset(dx, dy)
            helper.setLastTouch(x, y)
        } else {
            when (type) {
                Type.TOP_LEFT, Type.LEFT, Type.BOTTOM_LEFT -> rect.left = x.coerceIn(0f, rect.right - MIN_SIZE)
                Type.TOP_RIGHT, Type.RIGHT, Type.BOTTOM_RIGHT -> rect.right = x.coerceIn(rect.left + MIN_SIZE, maxWidth)
                else -> Unit
            }
            when (type) {
                Type.TOP_LEFT, Type.TOP, Type.TOP_RIGHT -> rect.top = y.coerceIn(0f, rect.bottom - MIN_SIZE)
                Type.BOTTOM_LEFT, Type.BOTTOM, Type.BOTTOM_RIGHT -> rect.bottom = y.coerceIn(rect.top + MIN_SIZE, maxHeight)
                else -> Unit
            }
        }
        helper.setRect(rect)
    }

    companion object {
        const val MIN_SIZE = 40f
    }
}
