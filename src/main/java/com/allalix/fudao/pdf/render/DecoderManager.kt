package com.allalix.fudao.pdf.render

import android.graphics.Bitmap
import java.util.concurrent.ConcurrentHashMap

/**
 * The page images decoded from PDF courseware, by page key. The class's end drops them.
 */
class DecoderManager private constructor() {
    private val pages = ConcurrentHashMap<String, Bitmap>()

    fun release() {
        pages.values.forEach { it.recycle() }
        pages.clear()
    }

    companion object {
        private val instance = DecoderManager()

        @JvmStatic
        fun getInstance(): DecoderManager = instance
    }
}
