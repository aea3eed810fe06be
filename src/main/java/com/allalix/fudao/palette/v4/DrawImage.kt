/*
 * Describes a bitmap to draw as a shape at the origin. When no rect is given it covers the whole
 * bitmap, which requires a non-null bitmap, and it defaults to the BOTH draw type.
 */
package com.allalix.fudao.palette.v4

import android.graphics.Bitmap
import android.graphics.Rect

open class DrawImage(
    val bitmap: Bitmap?,
    val rect: Rect = Rect(0, 0, bitmap!!.width, bitmap.height),
    val type: DrawType = DrawType.BOTH,
    val isKeepSource: Boolean = false,
    val compressFormat: Bitmap.CompressFormat = Bitmap.CompressFormat.JPEG,
    val recycle: Boolean = false
) : ShapeBase(FloatPoint()) {
    enum class DrawType {
        LOCAL,
        REMOTE,
        BOTH
    }
}
