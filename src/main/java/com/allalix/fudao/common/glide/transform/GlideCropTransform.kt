/*
 * A Glide bitmap transformation that center-crops the picture to a size fixed at construction. It
 * ignores the outWidth and outHeight that Glide passes in. The cache key, equals and hashCode
 * depend only on the two sizes.
 */
package com.allalix.fudao.common.glide.transform

import android.graphics.Bitmap
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.bumptech.glide.load.resource.bitmap.TransformationUtils
import java.security.MessageDigest

/**
 * Scales a picture to cover [width] by [height] and crops what lies outside, around its centre.
 */
class GlideCropTransform(private val width: Int, private val height: Int) : BitmapTransformation() {

    /**
     * A 400x300 picture for 100x100 is scaled by max(100/400, 100/300) to about 133x100, then its
     * middle 100x100 is kept.
     */
    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap =
            TransformationUtils.centerCrop(pool, toTransform, width, height)

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        // For 100 by 100, the key string is "GlideCropTransform100 x 100".
        messageDigest.update("GlideCropTransform$width x $height".toByteArray())
    }

    override fun equals(other: Any?) = other is GlideCropTransform && other.width == width && other.height == height

    override fun hashCode() = width * 31 + height
}
