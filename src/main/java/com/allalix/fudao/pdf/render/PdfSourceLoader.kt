package com.allalix.fudao.pdf.render

import android.graphics.pdf.PdfRenderer
import android.os.ParcelFileDescriptor
import java.io.File
import java.util.concurrent.ConcurrentHashMap

/**
 * The PDF courseware sources opened during a class, by file path. The class's end closes them all.
 */
object PdfSourceLoader {
    private val sources = ConcurrentHashMap<String, PdfRenderer>()

    /**
     * The document at [path], opened on first use and kept until [release].
     */
    @JvmStatic
    fun open(path: String): PdfRenderer = sources.getOrPut(path) {
        PdfRenderer(ParcelFileDescriptor.open(File(path), ParcelFileDescriptor.MODE_READ_ONLY))
    }

    @JvmStatic
    fun release() {
        sources.values.forEach { it.close() }
        sources.clear()
    }
}
