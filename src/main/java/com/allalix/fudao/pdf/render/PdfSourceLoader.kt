package com.allalix.fudao.pdf.render

import android.graphics.pdf.PdfRenderer
import java.util.concurrent.ConcurrentHashMap

/**
 * The PDF courseware sources opened during a class, by file path. The class's end closes them all.
 */
object PdfSourceLoader {
    private val sources = ConcurrentHashMap<String, PdfRenderer>()

    @JvmStatic
    fun release() {
        sources.values.forEach { it.close() }
        sources.clear()
    }
}
