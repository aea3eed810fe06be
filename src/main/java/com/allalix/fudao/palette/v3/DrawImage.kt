/*
 * Holds a bitmap to draw, with its rectangle, source type, transparency, compress format and
 * hidden flag. If bitmap is null, a rect must be passed, because the default rect reads bitmap!!.
 */
package com.allalix.fudao.palette.v3

import android.graphics.Bitmap
import android.graphics.Rect

/**
 * 图片
 */
open class DrawImage(
        private val bitmap: Bitmap?,
        private val rect: Rect = Rect(0, 0, bitmap!!.width, bitmap.height),
        private val type: DrawType = DrawType.BOTH,
        private val transparent: Boolean = false,
        private val format: Bitmap.CompressFormat = Bitmap.CompressFormat.JPEG,
        private val hidden: Boolean = false
) : SizedShape(FloatPoint()) {
    fun getHidden() = hidden
    fun getTransparent() = transparent
    fun getType() = type
    fun getRect() = rect
    fun getFormat() = format
    fun getBitmap() = bitmap
    /**
     * LocalDrawImage always sets LOCAL, and the default is BOTH.
     */
    enum class DrawType {
        LOCAL, REMOTE, BOTH
    }
}
