/*
 * A Glide bitmap transformation that rounds all corners through
 * TransformationUtils.roundedCorners, with a pixel radius computed once from dp at construction.
 * cornerType plays no part in the drawing; it feeds only the cache key, equals and hashCode.
 */
package com.allalix.fudao.common.glide.transform

import android.content.Context
import android.graphics.Bitmap
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.TransformationUtils
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import java.security.MessageDigest

/**
 * Rounds the corners of a picture with a radius of [radiusDp] dp ([cornerType] 5: all corners,
 * the only kind the cards use).
 */
class RoundedCornersTransform(context: Context, radiusDp: Float, private val cornerType: Int) : BitmapTransformation() {

    /**
     * Pixels from dp at the screen density: 8 dp gives 24 px at density 3 and 12 px at density
     * 1.5.
     */
    private val radius = Math.round(radiusDp * context.resources.displayMetrics.density)

    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap =
            TransformationUtils.roundedCorners(pool, toTransform, radius)

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update("${javaClass.name}$radius$cornerType".toByteArray())
    }

    override fun equals(other: Any?) = other is RoundedCornersTransform && other.radius == radius && other.cornerType == cornerType

    /**
     * Leaves out radius, which equals compares; instances that are equal still hash the same, so
     * the contract holds.
     */
    override fun hashCode() = javaClass.name.hashCode() * 31 + cornerType
}
