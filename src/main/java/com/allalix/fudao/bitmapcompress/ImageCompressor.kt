/*
 * Routes bitmap and file compression through one lazily built CompressorImpl, and initialize hands
 * that compressor the application.
 */
package com.allalix.fudao.bitmapcompress

import android.app.Application
import android.graphics.Bitmap
import com.allalix.fudao.util.ImageFileUtil
import java.io.File

object ImageCompressor {

    /**
     * Built on first use by any of the three methods, so calling initialize first also creates it.
     */
    private val compressor: Compressor by lazy {
        CompressorImpl()
    }

    fun initialize(context: Application) {
        compressor.init(context)
    }

    fun saveCompressed(srcBitmap: Bitmap, destFile: File) {
        // falls back to writing the bitmap uncompressed
        if (!compressor.compressBitmap(srcBitmap, destFile)) {
            ImageFileUtil.saveBitmap(destFile, srcBitmap)
        }
    }

    fun compress(file: File, desDir: String = ""): File {
        return compressor.compressFile(file, desDir)
    }
}
