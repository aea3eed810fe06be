package com.allalix.fudaoutil.util

import android.content.Context
import android.os.Environment
import com.allalix.base.YxBase
import java.io.File

/**
 * The app's cache folders: the temporary files it makes (compressed answer pictures, PDFs, files to
 * share) under the external cache, playback downloads kept apart from it, and the size and clearing
 * of the whole cache.
 */
object FileCacheUtil {

    /**
     * External storage is not mounted, so there is no folder for the file.
     */
    class ExternalStorageNotAbleException : Exception("external storage not mounted")

    private val context: Context
        get() = YxBase.application

    private fun cacheRoot(): File = context.externalCacheDir ?: context.cacheDir

    private fun folder(parent: File, name: String) = File(parent, name).apply { mkdirs() }

    @JvmStatic
    fun getCachePath(): String {
        if (Environment.MEDIA_MOUNTED != Environment.getExternalStorageState()) throw ExternalStorageNotAbleException()
        return folder(context.externalCacheDir ?: throw ExternalStorageNotAbleException(), "share").absolutePath
    }

    @JvmStatic
    fun getHomeworkCache(): File = folder(cacheRoot(), "homework")

    @JvmStatic
    fun getPdfCacheDir(): String = folder(cacheRoot(), "pdf").absolutePath

    /**
     * Downloaded playbacks stay out of the cache, so clearing it keeps them.
     */
    @JvmStatic
    fun getPlaybackCache(): File = folder(context.getExternalFilesDir(null) ?: context.filesDir, "playback")

    /**
     * Bytes held in the internal and external cache folders.
     */
    @JvmStatic
    fun getCacheSize(context: Context?): Long = cacheDirs(context).sumOf { dir -> dir.walk().filter { it.isFile }.sumOf { it.length() } }

    /**
     * Empties the internal and external cache folders.
     */
    @JvmStatic
    fun clearCache(context: Context?) {
        cacheDirs(context).forEach { dir -> dir.listFiles()?.forEach { it.deleteRecursively() } }
    }

    /**
     * Deletes the temporary files handed out here (answer pictures, PDFs, files to share).
     */
    @JvmStatic
    fun clearCache() {
        listOf("homework", "pdf", "share").forEach { File(cacheRoot(), it).deleteRecursively() }
    }

    private fun cacheDirs(context: Context?): List<File> =
            (context ?: this.context).let { listOfNotNull(it.cacheDir, it.externalCacheDir) }
}
