/*
 * Wraps image compression as a Callable so a reactive stream can run it lazily on its chosen
 * scheduler.
 */
package com.allalix.fudao.message.data

import com.allalix.fudao.bitmapcompress.ImageCompressor
import java.io.File
import java.util.concurrent.Callable

internal class CompressImageTask(private val file: File) : Callable<File> {
    override fun call() = ImageCompressor.compress(file)
}
