/*
 * Forwards app foreground and background transitions to the activity's class session, reporting
 * ClientState.Foreground or ClientState.Background through its stateReport. The classSession is
 * read fresh on every callback.
 */
package com.allalix.fudaoagora.corev4.fudao

import com.allalix.hfs.fudao.lifecycle.AppLifecycleCallback
import com.allalix.fudao.v4.classroom.ClientState

class LifecycleListener(private val activity: FudaoActivity) : AppLifecycleCallback {

    override fun onForeground() {
        activity.classSession.stateReport.reportState(ClientState.Foreground)
    }

    override fun onBackground() {
        activity.classSession.stateReport.reportState(ClientState.Background)
    }
}
