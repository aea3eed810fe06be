/*
 * A Glide bitmap transformation that crops the picture to a circle and strokes a border onto the
 * cropped result. The cache key, equals and hashCode are all built from the border width and
 * colour, so each pair gets its own cached result.
 */
package com.allalix.fudao.common.glide.transform

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.bumptech.glide.load.resource.bitmap.TransformationUtils
import java.security.MessageDigest

/**
 * Crops a picture to a circle and rings it with a [borderWidth] (px) line of [borderColor].
 */
class CircleBorderTransformation(private val borderWidth: Float, private val borderColor: Int) : BitmapTransformation() {

    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        // The stroke is drawn straight onto this cropped bitmap, not onto toTransform.
        val circle = TransformationUtils.circleCrop(pool, toTransform, outWidth, outHeight)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.STROKE
            strokeWidth = borderWidth
            color = borderColor
        }
        // A stroke is centred on its path, so the circle is inset by half the width to keep the
        // whole ring inside: a 200 px picture with a 4 px border gives radius 100, a circle at 98,
        // and paint from 96 to 100.
        val radius = minOf(circle.width, circle.height) / 2f
        Canvas(circle).drawCircle(circle.width / 2f, circle.height / 2f, radius - borderWidth / 2, paint)
        return circle
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        // The key carries both values, so a change to either yields a new disk-cache entry.
        messageDigest.update("CircleBorderTransformation$borderWidth$borderColor".toByteArray())
    }

    override fun equals(other: Any?) =
            other is CircleBorderTransformation && other.borderWidth == borderWidth && other.borderColor == borderColor

    /**
     * Stays consistent with equals, which compares the same two fields.
     */
    override fun hashCode() = borderWidth.hashCode() * 31 + borderColor
}
