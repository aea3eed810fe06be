/*
 * Delayed retry that dispatches the RTC join again with the uid stored in the handler.
 */
package com.allalix.fudao.v4.newui

internal class JoinRtcRetryRunnable(private val handler: JoinRtcResultHandler) : Runnable {
    override fun run() {
        handler.impl.dispatchJoinRtc(handler.uid)
    }
}
