/*
 * A Glide bitmap transformation that turns every picture by a fixed angle through
 * TransformationUtils.rotateImage. The cache key, equals and hashCode all depend on that angle
 * alone.
 */
package com.allalix.fudao.common.glide.transform

import android.graphics.Bitmap
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.bumptech.glide.load.resource.bitmap.TransformationUtils
import java.security.MessageDigest

/**
 * Turns a scanned picture by [degree] (clockwise) to stand upright.
 */
class HfsImageTransform(private val degree: Int) : BitmapTransformation() {

    /**
     * Ignores outWidth and outHeight; a 90-degree turn swaps the picture's width and height.
     */
    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap =
            TransformationUtils.rotateImage(toTransform, degree)

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update("HfsImageTransform$degree".toByteArray())
    }

    override fun equals(other: Any?) = other is HfsImageTransform && other.degree == degree

    override fun hashCode() = degree
}
