package com.allalix.fudaoutil.util

import java.security.MessageDigest

object FileNameUtil {
    /**
     * A file name for what a URL points to: the MD5 of the URL in lower-case hex, which is also a
     * valid disk-cache key.
     */
    @JvmStatic
    fun fromUrl(url: String): String {
        val digest = MessageDigest.getInstance("MD5").digest(url.toByteArray())
        return digest.joinToString("") { String.format("%02x", it) }
    }
}
