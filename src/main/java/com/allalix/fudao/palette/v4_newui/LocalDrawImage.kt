/*
 * DrawImage tied to a url string, always of type LOCAL, never scaled or persistent.
 */
package com.allalix.fudao.palette.v4_newui

import android.graphics.Bitmap
import android.graphics.Rect

class LocalDrawImage(val url: String, bitmap: Bitmap?, rect: Rect, keepSource: Boolean, format: Bitmap.CompressFormat)
    : DrawImage(bitmap, rect, DrawImage.DrawType.LOCAL, keepSource, format)
