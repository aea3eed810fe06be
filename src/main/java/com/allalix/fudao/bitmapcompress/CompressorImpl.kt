package com.allalix.fudao.bitmapcompress

import android.app.Application
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import java.io.File
import java.io.FileOutputStream

/**
 * Compresses pictures before upload: a file is decoded at most [MAX_SIDE] pixels on its longer
 * side and written again as a JPEG of quality [QUALITY]; a bitmap is written as such a JPEG. A
 * picture that cannot be read is handed back as it is.
 */
class CompressorImpl : Compressor {

    private lateinit var cacheDir: File

    override fun init(application: Application) {
        cacheDir = File(application.cacheDir, "compressed").apply { mkdirs() }
    }

    override fun compressFile(file: File, outputPath: String): File {
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeFile(file.absolutePath, bounds)
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            return file
        }
        var sample = 1
        while (maxOf(bounds.outWidth, bounds.outHeight) / sample > MAX_SIDE) {
            sample *= 2
        }
        val bitmap = BitmapFactory.decodeFile(file.absolutePath, BitmapFactory.Options().apply { inSampleSize = sample })
                ?: return file
        val dir = if (outputPath.isEmpty()) cacheDir else File(outputPath).apply { mkdirs() }
        val dest = File(dir, file.nameWithoutExtension + "_c.jpg")
        return if (compressBitmap(bitmap, dest)) dest else file
    }

    override fun compressBitmap(bitmap: Bitmap, file: File): Boolean {
        return try {
            FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, it) }
        } catch (e: Exception) {
            false
        }
    }

    companion object {
        private const val MAX_SIDE = 1600
        private const val QUALITY = 80
    }
}
