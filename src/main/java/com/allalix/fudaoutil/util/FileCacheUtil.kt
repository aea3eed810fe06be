package com.allalix.fudaoutil.util

import com.allalix.base.YxBase
import java.io.File

/**
 * Where the app keeps its downloaded files.
 */
object FileCacheUtil {

    /** Downloaded lesson playbacks: <app files>/playback, on external storage when it is there. */
    @JvmStatic
    fun getPlaybackCache(): File {
        val context = YxBase.application
        val dir = context.getExternalFilesDir("playback") ?: File(context.filesDir, "playback")
        dir.mkdirs()
        return dir
    }
}
