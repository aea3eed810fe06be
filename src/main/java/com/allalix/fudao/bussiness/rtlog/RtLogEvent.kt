package com.allalix.fudao.bussiness.rtlog

/**
 * The events the realtime log records outside a class, each under its tag.
 */
enum class RtLogEvent(private val tag: String) {
    GATE_PING("gate_ping");

    fun eventTag(): String = tag
}
