package com.allalix.fudaolog.time

/**
 * Whether the realtime log runs in the debug environment, where its lines are also printed.
 */
object TimeSync {

    var enabled = false
        private set

    fun enable(enabled: Boolean) {
        this.enabled = enabled
    }
}
