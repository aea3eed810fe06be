/*
 * Sends client state through the transport only while enabled, and setEnabled can switch this at
 * any time.
 */
package com.allalix.fudao.v3.classroom

class StateReporter(private val classTransport: ClassTransport, private var enabled: Boolean) : ClassSession.StateReport {
    override fun report(state: ClientState) {
        if (enabled) {
            classTransport.sendClientState(state)
        }
    }

    fun setEnabled(enabled: Boolean) {
        this.enabled = enabled
    }
}
