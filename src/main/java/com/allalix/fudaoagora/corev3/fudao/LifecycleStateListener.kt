/*
 * Relays the app's foreground and background events to the activity's class session as matching
 * ClientState reports.
 */
package com.allalix.fudaoagora.corev3.fudao

import com.allalix.hfs.fudao.lifecycle.AppLifecycleCallback
import com.allalix.fudao.v4.classroom.ClientState

class LifecycleStateListener internal constructor(
    private val activity: FudaoActivity
) : AppLifecycleCallback {
    /**
     * Reads classSession again on each event, so a reassigned session receives the later reports.
     */
    override fun onForeground() {
        activity.classSession.stateReport.reportState(ClientState.Foreground)
    }

    override fun onBackground() {
        activity.classSession.stateReport.reportState(ClientState.Background)
    }
}
