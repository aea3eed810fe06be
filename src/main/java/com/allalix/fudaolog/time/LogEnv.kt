package com.allalix.fudaolog.time

/**
 * Whether the log runs against the test servers (a debug build).
 */
object LogEnv {
    private var dev = false

    fun isDev() = dev

    fun setDev(dev: Boolean) {
        this.dev = dev
    }
}
