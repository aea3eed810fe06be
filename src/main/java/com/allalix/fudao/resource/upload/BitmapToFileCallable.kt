/*
 * Writes a Bitmap to a new external-storage file and returns that File. Bitmaps with alpha are
 * saved as PNG, and all others go through ImageCompressor as JPEG.
 */
package com.allalix.fudao.resource.upload

import android.graphics.Bitmap
import com.allalix.fudao.bitmapcompress.ImageCompressor
import com.allalix.fudao.common.cache.ExternalStorage
import com.allalix.fudao.util.ImageFileUtil
import java.io.File
import java.util.concurrent.Callable

internal class BitmapToFileCallable(private val bitmap: Bitmap): Callable<File> {

    override fun call(): File {
        return when {
            // The name carries the current millisecond time, so two calls in the same millisecond
            // produce the same name.
            bitmap.hasAlpha() -> File(ExternalStorage.createExternalFile(
                    "pic${System.currentTimeMillis()}.png"
            )).apply {
                ImageFileUtil.saveBitmap(this, bitmap)
            }
            else -> File(ExternalStorage.createExternalFile("pic${System.currentTimeMillis()}.jpg")).apply {
                ImageCompressor.saveCompressed(bitmap, this)
            }
        }

    }
}
