/*
 * Forwards client state to the transport only while reporting is enabled; setReportEnabled flips
 * the gate, and reports made while disabled are dropped, not queued.
 */
package com.allalix.fudao.v4.newui

import com.allalix.fudao.v4.classroom.ClientState

class GatedStateReporter(
    private val classTransport: NewUIClassTransport,
    private var reportEnabled: Boolean
) : NewUIClassSession.StateReport {
    override fun report(state: ClientState) {
        if (reportEnabled) {
            classTransport.sendClientState(state)
        }
    }

    fun setReportEnabled(enabled: Boolean) {
        this.reportEnabled = enabled
    }
}
