package com.allalix.fudaolog

import com.allalix.bosslog.wrapper.LogLineBuilder
import com.allalix.commonlog.BaseLogger
import com.allalix.fudaolog.core.LogClock

/**
 * Writes the realtime log's lines under the key its printer, decoder and uploader are registered
 * by: the time, the type, the session, the event type and the message, joined by "&".
 */
internal class FudaoLogUtils : BaseLogger() {

    override fun getTag(): String = "fd_do_not_be_evil"

    fun log(type: String, msg: String, sessionId: String, eventType: String) {
        log(listOf(LogClock.instance.currentTime().toString(), type, sessionId, eventType, msg)
            .joinToString("&") { LogLineBuilder.valueOrPlaceholder(it) })
    }
}
