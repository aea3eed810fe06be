/*
 * Compresses the image at the given path into the homework cache directory when called, so callers
 * such as Flowable.fromCallable can run the work off the main thread.
 */
package com.allalix.fudao.homework.homework.question.photo

import com.allalix.fudao.bitmapcompress.ImageCompressor
import com.allalix.fudaoutil.util.FileCacheUtil
import java.io.File
import java.util.concurrent.Callable

class FileCompressCallable(private val path: String) : Callable<File> {
    override fun call(): File {
        val file = File(path)
        val cacheDir = FileCacheUtil.getHomeworkCache()
        return ImageCompressor.compress(file, cacheDir.absolutePath)
    }

}
