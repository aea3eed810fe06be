package com.allalix.fudao.util

import android.graphics.Bitmap
import java.io.File
import java.io.FileOutputStream

object ImageFileUtil {
    /**
     * Writes the bitmap to the file as a PNG, as it is.
     */
    @JvmStatic
    fun saveBitmap(file: File, bitmap: Bitmap): Boolean {
        return try {
            FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        } catch (e: Exception) {
            false
        }
    }
}
