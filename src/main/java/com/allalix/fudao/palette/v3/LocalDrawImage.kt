/*
 * A DrawImage whose type is always LOCAL and which is never hidden, and which also keeps the url
 * it came from. Because rect is required, bitmap may be null.
 */
package com.allalix.fudao.palette.v3

import android.graphics.Bitmap
import android.graphics.Rect

/**
 * 本地图片
 */
class LocalDrawImage(
        private val url: String,
        bitmap: Bitmap?,
        rect: Rect,
        transparent: Boolean,
        format: Bitmap.CompressFormat) :
        DrawImage(bitmap, rect, DrawImage.DrawType.LOCAL, transparent, format) {
    fun getUrl() = url
}
