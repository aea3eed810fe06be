/*
 * Runs the action only when more than 1000 ms have passed since its last run, across all callers.
 */
package com.allalix.fudao.common.check

object ThrottleGuard {
    private var lastClickTime: Long = 0
    fun throttle(action: () -> Unit) {
        val now = System.currentTimeMillis()
        if (now - lastClickTime > 1000) {
            lastClickTime = now
            action()
        }
    }
}
