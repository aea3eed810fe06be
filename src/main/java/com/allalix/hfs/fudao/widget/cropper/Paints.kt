package com.allalix.hfs.fudao.widget.cropper

import android.graphics.Paint

/**
 * A line paint of [thickness] px, or null (nothing drawn) when the thickness is not positive.
 */
fun newPaint(thickness: Float, color: Int): Paint? = if (thickness > 0) {
    Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = thickness
        this.color = color
    }
} else null

/**
 * A fill paint.
 */
fun newPaint(color: Int) = Paint().apply { this.color = color }
