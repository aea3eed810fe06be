package com.allalix.fudao.monitor.core

/**
 * The class's monitor state as the class reports it (0 when no class is monitored).
 */
object MonitorHelper {
    @Volatile
    var state: Int = 0
        private set

    fun updateState(state: Int) {
        this.state = state
    }

    fun release() {
        state = 0
    }
}
