/*
 * Posted runnable that tells the session listener the student has left.
 */
package com.allalix.fudao.v4.newui

internal class StudentLeftRunnable(private val callback: MemberLeftCallback) : Runnable {
    override fun run() {
        callback.listener.impl.listener.onBroadcasterLeft(NewUIClassSession.BroadcasterLeftState.STUDENT_LEFT)
    }

}
