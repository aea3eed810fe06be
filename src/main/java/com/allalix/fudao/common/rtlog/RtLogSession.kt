package com.allalix.fudao.common.rtlog

/**
 * The class session the realtime log's lines belong to ("@" outside a class).
 */
object RtLogSession {

    val instance: RtLogSession = this

    private var current = "@"

    fun getSessionId(): String = current

    fun setSessionId(sessionId: String) {
        current = sessionId
    }
}
