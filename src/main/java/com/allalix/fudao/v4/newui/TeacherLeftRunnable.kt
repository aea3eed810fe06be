/*
 * Posted runnable that tells the session listener the teacher has left.
 */
package com.allalix.fudao.v4.newui

internal class TeacherLeftRunnable(private val callback: MemberLeftCallback) : Runnable {
    override fun run() {
        callback.listener.impl.listener.onBroadcasterLeft(NewUIClassSession.BroadcasterLeftState.TEACHER_LEFT)
    }
}
