/*
 * A single stateless function makes request signatures; nothing is kept between calls.
 */
package com.allalix.fudaoutil.util

import java.security.MessageDigest

/**
 * 接口签名：文本的 MD5（十六进制），upperCase 为 true 时用大写
 */
object SignUtil {

    fun sign(text: String, upperCase: Boolean): String {
        val digest = MessageDigest.getInstance("MD5").digest(text.toByteArray(Charsets.UTF_8))
        // Each of the 16 digest bytes becomes two zero-padded hex digits, so the signature is
        // always 32 characters long.
        val hex = digest.joinToString("") { String.format("%02x", it) }
        return if (upperCase) hex.uppercase() else hex
    }
}
