package com.allalix.fudaolog.time

/**
 * The log's clock: this device's time moved by the offset the time server gave.
 */
object TimeBridge {

    fun currentTimeMillis() = System.currentTimeMillis() + TimeCorrectionHelper.timeOffset

    /**
     * Asks the time server for the offset again, once the correction is on.
     */
    fun flush() {
        if (TimeSync.enabled) TimeCorrectionHelper.startSync()
    }
}
