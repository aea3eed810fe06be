/*
 * Turns an HTTP result into a comma-joined code string.
 */
package com.allalix.fudao.v3.util

import com.allalix.network.YxHttpResult

object ResultErrorFormatter {

    fun format(result: YxHttpResult<*>): String {
        // A positive server code is kept with its message. Zero or negative codes are classified
        // from the message text.
        return if (result.code > 0) {
            result.code.toString() + "," + result.msg
        } else {
            toErrorCode(result.msg)
        }
    }

    /**
     * Substring checks run in order and the first match wins. "SocketTimeoutException: timeout"
     * gives "-2" without the message, while unmatched text x gives "-99,x".
     */
    fun toErrorCode(msg: String): String {
        return when {
            msg.contains("UnknownHostException") -> "-1"
            msg.contains("SocketTimeoutException") -> "-2"
            msg.contains("HttpException") -> "-3,$msg"
            msg.contains("SSLHandshakeException") -> "-4,$msg"
            msg.contains("SSLKeyException") -> "-4,$msg"
            msg.contains("SSLPeerUnverifiedException") -> "-4,$msg"
            msg.contains("SSLProtocolException") -> "-4,$msg"
            else -> "-99,$msg"
        }
    }

}
