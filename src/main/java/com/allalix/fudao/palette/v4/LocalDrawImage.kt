/*
 * A DrawImage fixed to the LOCAL type with recycling off, which also carries a url string.
 */
package com.allalix.fudao.palette.v4

import android.graphics.Bitmap
import android.graphics.Rect

class LocalDrawImage(
    val url: String,
    bitmap: Bitmap?,
    rect: Rect,
    keepSource: Boolean,
    format: Bitmap.CompressFormat
) : DrawImage(
    bitmap,
    rect,
    DrawType.LOCAL,
    keepSource,
    format,
    false
)
