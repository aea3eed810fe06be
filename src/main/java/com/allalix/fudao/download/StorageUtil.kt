/*
 * Reads device storage figures and checks the playback cache for downloaded lesson videos. Sizes
 * come from StatFs on external storage, and formatGigabytes turns a byte count into a number with
 * one decimal place.
 */
package com.allalix.fudao.download

import android.os.Environment
import android.os.StatFs

import com.allalix.fudaoutil.util.FileCacheUtil

import java.io.File
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale

object StorageUtil {

    private val decimalFormat = DecimalFormat("#.0", DecimalFormatSymbols(Locale.US))

    /**
     * Uses decimal gigabytes, so 1,234,567,890 bytes becomes 1.23... and is formatted as 1.2.
     */
    fun formatGigabytes(size: Long) = decimalFormat.format(size.toDouble() / 1000000000L).toDouble()

    fun getPlaybackCacheDir(): File = FileCacheUtil.getPlaybackCache()

    fun getAvailableBytes(): Long {
        val stat = StatFs(Environment.getExternalStorageDirectory().path)
        // Both factors become Long before multiplying, so large volumes do not overflow Int.
        return stat.blockSize.toLong() * stat.availableBlocks.toLong()
    }

    fun getTotalBytes(): Long {
        val stat = StatFs(Environment.getExternalStorageDirectory().path)
        return stat.blockSize.toLong() * stat.blockCount.toLong()
    }

    fun isVideoDownloaded(lessonId: String, sessionId: String) =
            File(getPlaybackCacheDir(), "$lessonId/${sessionId}.mp4").exists()
}
