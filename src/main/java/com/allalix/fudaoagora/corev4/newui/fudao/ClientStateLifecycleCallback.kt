/*
 * Reports the app moving to the foreground or background to the activity's class session as a
 * ClientState value.
 */
package com.allalix.fudaoagora.corev4.newui.fudao

import com.allalix.hfs.fudao.lifecycle.AppLifecycleCallback
import com.allalix.fudao.v4.classroom.ClientState

/**
 * Holds the activity itself, so classSession is read again at every callback.
 */
internal class ClientStateLifecycleCallback(private val activity: NewUIFudaoActivity) :
    AppLifecycleCallback {
    override fun onForeground() {
        activity.classSession.stateReport.report(ClientState.Foreground)
    }

    override fun onBackground() {
        activity.classSession.stateReport.report(ClientState.Background)

    }
}
