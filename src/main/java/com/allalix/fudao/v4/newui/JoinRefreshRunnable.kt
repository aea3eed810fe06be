/*
 * Posted runnable that asks the session listener to refresh after a broadcaster joins.
 */
package com.allalix.fudao.v4.newui

internal class JoinRefreshRunnable(private val listener: RtmMemberChangeListener)
    : Runnable {
    override fun run() {
        listener.impl.listener.refresh()
    }
}
