package com.allalix.commonlog.utils

import android.content.Context

/**
 * Text files of the app's assets.
 */
object ByteUtil {
    /** The asset's text (UTF-8), or "" when it cannot be read. */
    fun getText(context: Context, assetName: String): String =
            try {
                context.assets.open(assetName).use { it.readBytes().toString(Charsets.UTF_8) }
            } catch (e: java.io.IOException) {
                ""
            }
}
