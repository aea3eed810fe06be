/*
 * Turns an HTTP result into a short "code,message" string. Positive server codes pass through with
 * their message. Other results are classified by exception class names found in the message text
 * and given fixed negative codes.
 */
package com.allalix.fudao.v4.util

import com.allalix.network.YxHttpResult

/**
 *
 * Description: 异常格式
 */
object ErrorFormatter {
    fun formatResult(result: YxHttpResult<*>): String {
        return if (result.code > 0) {
            "${result.code},${result.msg}"
        } else {
            formatMessage(result.msg)
        }
    }

    /**
     * The first matching branch wins. Unknown-host and timeout errors drop the message and return
     * just "-1" or "-2", while the other cases keep the message after the code.
     */
    fun formatMessage(msg: String): String {
        return when {
            msg.contains("UnknownHostException") -> "-1"
            msg.contains("SocketTimeoutException") -> "-2"
            msg.contains("HttpException") -> ("-3,$msg")
            msg.contains("SSLHandshakeException") -> ("-4,$msg")
            msg.contains("SSLKeyException") -> ("-4,$msg")
            msg.contains("SSLPeerUnverifiedException") -> ("-4,$msg")
            msg.contains("SSLProtocolException") -> ("-4,$msg")
            else -> ("-99,$msg")
        }
    }
}
