/*
 * Posted runnable that refreshes the session listener when a teacher joins a software-check
 * lesson.
 */
package com.allalix.fudao.v4.newui

internal class SoftwareCheckRefreshRunnable(private val listener: RtmMemberChangeListener)
    : Runnable {
    override fun run() {
        listener.impl.listener.refresh()
    }
}
