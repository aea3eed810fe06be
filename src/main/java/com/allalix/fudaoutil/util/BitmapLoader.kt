/*
 * Loads bitmaps through Glide and blocks on get() until each image arrives, so these calls belong
 * off the main thread; createRequestOptions builds the options every load shares. The single-image
 * loaders retry on any Throwable, calling GlideBitmapPool.clearMemory and shrinking the width by
 * 20% between tries. loadCombinedBitmap does not retry and stacks several images into one tall
 * bitmap. Rotation is applied by RotateTransformation, whose rotation value feeds the disk cache
 * key.
 */
package com.allalix.fudaoutil.util

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.allalix.fudao.bitmapcache.GlideBitmapPool
import com.allalix.fudao.pdf.source.PdfPageSource
import timber.log.Timber
import java.security.MessageDigest

object BitmapLoader {
    /**
     * Disk cache keeps decoded resources, and hardware bitmaps are disallowed so results can be
     * drawn onto a software Canvas, as loadCombinedBitmap does. The signature built from disKCache
     * becomes part of the cache key. A rotation of 0 adds no transform.
     */
    private fun createRequestOptions(rotation: Int, disKCache: Boolean = false) = RequestOptions().apply {
        diskCacheStrategy(DiskCacheStrategy.RESOURCE)
        disallowHardwareConfig()
        signature(DiskCacheOption(disKCache))
        if (rotation != 0) {
            transform(RotateTransformation(disKCache, rotation))
        }
    }

    fun loadBitmapFromPdf(context: Context, pdfRequest: PdfPageSource,
                          width: Int,
                          rotation: Int): Bitmap {
        Timber.i("get bitmap from url: ${pdfRequest.description}")
        // 多次尝试减少图片大小
        var maxTime = 3
        var resizeWidth = width
        while (maxTime >= 0) {
            try {
                val requestOption = createRequestOptions(rotation)
                return Glide.with(context)
                        .asBitmap()
                        .load(pdfRequest.url)
                        .apply(requestOption)
                        .submit(resizeWidth, Target.SIZE_ORIGINAL)
                        .get()
            } catch (throwable: Throwable) {
                // Any failure lands here, including OutOfMemoryError, and the width shrinks before
                // the next attempt.
                GlideBitmapPool.clearMemory()
                resizeWidth = (resizeWidth * 0.8).toInt()
                Timber.d(throwable)
                Timber.d("resize: $resizeWidth")
            }
            maxTime--
        }
        // Reached only after all four attempts have failed.
        throw OutOfMemoryError()
    }

    /**
     * Uses the same retry scheme as loadBitmapFromPdf, but loads a plain URL and lets the caller
     * choose the disk cache flag; it ends with a NullPointerException instead of an
     * OutOfMemoryError.
     */
    fun loadBitmap(context: Context, url: String, width: Int, rotation: Int = 0, disKCache: Boolean = false): Bitmap {
        // 多次尝试减少图片大小
        var maxTime = 3
        var resizeWidth = width
        while (maxTime >= 0) {
            try {
                val requestOption = createRequestOptions(rotation, disKCache)
                return Glide.with(context)
                        .asBitmap()
                        .load(url)
                        .apply(requestOption)
                        .submit(resizeWidth, Target.SIZE_ORIGINAL)
                        .get()
            } catch (throwable: Throwable) {
                GlideBitmapPool.clearMemory()
                resizeWidth = (resizeWidth * 0.8).toInt()
                Timber.d(throwable)
                Timber.d("resize: $resizeWidth")
            }
            maxTime--
        }
        throw NullPointerException("Bitmap is null")
    }


    /**
     * Needs at least one URL, because urls[0] is read unconditionally; every image is requested at
     * the same width, and any load failure propagates.
     */
    fun loadCombinedBitmap(context: Context, urls: List<String>, width: Int, rotation: Int, disKCache: Boolean): Bitmap {
        val requestOption = createRequestOptions(rotation, disKCache)
        val firstBitmap = Glide.with(context)
                .asBitmap()
                .load(urls[0])
                .apply(requestOption)
                .submit(width, Target.SIZE_ORIGINAL)
                .get()
        if (urls.size <= 1) {
            return firstBitmap
        } else {

            val bitmaps = mutableListOf<Bitmap>()
            var sumOfHeight: Int
            var targetWidth: Int
            // The first bitmap seeds the running maximum width and the running height total.
            run {
                bitmaps.add(firstBitmap)
                sumOfHeight = firstBitmap.height
                targetWidth = firstBitmap.width
            }
            // Later images are requested with their own default options plus the shared requestOption.
            for (i in 1 until urls.size) {
                val nextBitmap = Glide.with(context)
                        .applyDefaultRequestOptions(RequestOptions()
                                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                                .signature(DiskCacheOption(disKCache)))
                        .asBitmap()
                        .load(urls[i])
                        .apply(requestOption)
                        .submit(width, Target.SIZE_ORIGINAL)
                        .get()
                if (nextBitmap.width > targetWidth) {
                    targetWidth = nextBitmap.width
                }
                sumOfHeight += nextBitmap.height
                bitmaps.add(nextBitmap)
            }
            // Images are stacked top to bottom at x = 0 on a canvas as wide as the widest image.
            // For example, 800x1000 and 600x1200 give an 800x2200 result, with the second image
            // drawn at top 1000. RGB_565 keeps no alpha channel.
            val resultBitmap = Bitmap.createBitmap(targetWidth, sumOfHeight, Bitmap.Config.RGB_565)
            val canvas = Canvas(resultBitmap)
            var top = 0f
            for (bitmap in bitmaps) {
                canvas.drawBitmap(bitmap, 0f, top, null)
                top += bitmap.height
            }
            return resultBitmap
        }
    }

    /**
     * Rotates the whole decoded bitmap; createBitmap with the matrix sizes the result to the
     * rotated bounds, whatever outWidth and outHeight are, so 90 degrees turns 800x600 into
     * 600x800.
     */
    class RotateTransformation(disKCache: Boolean, private val rotation: Int) : BitmapTransformation() {
        override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
            val matrix = Matrix()
            matrix.postRotate(rotation.toFloat())
            return Bitmap.createBitmap(toTransform, 0, 0, toTransform.width, toTransform.height, matrix, true)
        }

        /**
         * The disk cache key comes from the class name and the rotation.
         */
        override fun updateDiskCacheKey(messageDigest: MessageDigest) {
            messageDigest.update((RotateTransformation::class.java.simpleName + rotation).toByteArray())
        }
    }
}
