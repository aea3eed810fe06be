package com.allalix.fudaolog

import com.allalix.commonlog.BaseLogger

/**
 * Writes the real-time log's lines under its registry key: type, session, event type and message
 * joined with "&", the message last (it may hold "&" itself; a line break is written as a space,
 * one line being one event).
 */
class FudaoLogUtils : BaseLogger() {

    override fun getTag() = "fd_do_not_be_evil"

    fun log(type: String, msg: String, sessionId: String, eventType: String) {
        log("$type&$sessionId&$eventType&${msg.replace('\n', ' ')}")
    }
}
