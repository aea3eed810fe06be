package com.allalix.fudao.common.glide.transform

import android.graphics.Bitmap
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import java.security.MessageDigest

/**
 * Scales a picture to the target's width, keeping its aspect ratio (a 400x300 picture for a
 * width of 800 becomes 800x600); a picture of that width already is returned as it is.
 */
open class GlideTransform : BitmapTransformation() {

    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        if (toTransform.width == outWidth || toTransform.width == 0) return toTransform
        val height = Math.max(1, Math.round(toTransform.height * outWidth.toFloat() / toTransform.width))
        return Bitmap.createScaledBitmap(toTransform, outWidth, height, true)
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update(javaClass.name.toByteArray())
    }

    override fun equals(other: Any?) = other != null && other.javaClass == javaClass

    override fun hashCode() = javaClass.name.hashCode()
}
