package com.allalix.fudaoutil.util

import android.content.Context
import android.os.Environment
import com.allalix.base.YxBase
import java.io.File

/**
 * The app's own caches: the internal and external cache folders, with the downloaded PDFs in
 * their own folder. Sizes count every file below them; clearing removes those files.
 */
object FileCacheUtil {

    class ExternalStorageNotAbleException : Exception("external storage is not mounted")

    fun getCacheSize(context: Context?): Long {
        context ?: return 0
        return cacheDirs(context).map { dir -> dir.walkTopDown().filter { it.isFile }.map { it.length() }.sum() }.sum()
    }

    fun clearCache(context: Context?) {
        context ?: return
        cacheDirs(context).forEach { dir -> dir.listFiles()?.forEach { it.deleteRecursively() } }
    }

    /**
     * Clears the temporary files the app leaves while it runs (the PDF pages and downloads).
     */
    fun clearCache() {
        File(getPdfCacheDir()).deleteRecursively()
    }

    /**
     * The external cache folder; throws when external storage is not mounted.
     */
    fun getCachePath(): String {
        if (Environment.getExternalStorageState() != Environment.MEDIA_MOUNTED) throw ExternalStorageNotAbleException()
        val dir = YxBase.application.externalCacheDir ?: YxBase.application.cacheDir
        return dir.absolutePath
    }

    fun getPdfCacheDir(): String {
        val dir = File(YxBase.application.cacheDir, "pdf")
        dir.mkdirs()
        return dir.absolutePath
    }

    private fun cacheDirs(context: Context): List<File> = listOfNotNull(context.cacheDir, context.externalCacheDir)
}
