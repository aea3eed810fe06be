package com.allalix.fudaolog.time

/**
 * Turns on the correction of the log's clock, against the test time server in a debug build.
 */
object TimeSync {
    var enabled = false
        private set

    fun enable(isDev: Boolean) {
        LogEnv.setDev(isDev)
        enabled = true
    }
}
