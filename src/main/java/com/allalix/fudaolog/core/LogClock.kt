package com.allalix.fudaolog.core

/**
 * The clock the class logs stamp their events with.
 */
object LogClock {

    val instance: LogClock = this

    fun currentTime(): Long = System.currentTimeMillis()
}
