package com.allalix.hfs.fudao.widget.cropper

import android.graphics.RectF
import com.allalix.fudaoview.weight.cropper.CropWindowHelper
import com.allalix.fudaoview.weight.cropper.CropWindowMoveHandler

/**
 * The crop overlay's window: its rectangle and the handle a touch picks (CropWindowHelper's).
 * Its proportions are free.
 */
class CropWindow {

    private val helper = CropWindowHelper()

    fun initialize(width: Float, height: Float) {
        helper.setRect(RectF(0f, 0f, width, height))
    }

    /**
     * A copy that the next call overwrites.
     */
    fun getRect(): RectF = helper.getLastTouchRectCopy()

    fun setRect(rect: RectF) = helper.setRect(rect)

    fun isFixedAspectRatio() = false

    fun findHandler(x: Float, y: Float, touchRadius: Float): CropWindowMoveHandler? = helper.createMoveHandler(x, y, touchRadius)
}
