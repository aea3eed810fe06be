/*
 * Holds a possibly null bitmap with its target rectangle, draw type and encoding options.
 */
package com.allalix.fudao.palette.v4_newui

import android.graphics.Bitmap
import android.graphics.Rect

/**
 * Leaving out rect with a null bitmap throws NullPointerException, since the default reads
 * bitmap!!.width.
 */
open class DrawImage(val bitmap: Bitmap?,
                var rect: Rect = Rect(0, 0, bitmap!!.width, bitmap.height),
                val type: DrawType = DrawType.BOTH,
                val keepSource: Boolean = false,
                val format: Bitmap.CompressFormat = Bitmap.CompressFormat.JPEG,
                val scaled: Boolean = false,
                val persistent: Boolean = false) : SizedShape(FloatPoint()){

    enum class DrawType {
        LOCAL, REMOTE, BOTH
    }
}
