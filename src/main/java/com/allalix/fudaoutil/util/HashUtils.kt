package com.allalix.fudaoutil.util

import java.security.MessageDigest

/**
 * Hashes of text, as lower-case hex (used as file names).
 */
object HashUtils {

    @JvmStatic
    fun hash(text: String): String =
            MessageDigest.getInstance("MD5").digest(text.toByteArray()).joinToString("") { "%02x".format(it) }
}
