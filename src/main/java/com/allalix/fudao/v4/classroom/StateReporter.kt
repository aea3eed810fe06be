/*
 * Sends client state over the transport only while enable is true; otherwise it drops it.
 */
package com.allalix.fudao.v4.classroom

class StateReporter(private val classTransport: ClassTransport, var enable: Boolean) : ClassSession.StateReport {

    override fun reportState(state: ClientState) {
        if (enable) {
            classTransport.sendClientState(state)
        }
    }
}
