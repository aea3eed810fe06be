package com.allalix.fudao.v4

/**
 * Reports the result code of each classroom API call as a statistics event.
 */
object EventReporter {
    fun reportError(eventId: String, code: Int) {
        YxFudao.umengEventApi?.sendEvent(eventId, mapOf("code" to code.toString()))
    }
}
