package com.allalix.fudaolog.time

import com.allalix.fudaolog.FudaoRTLog

/**
 * Hands the realtime log's lines written so far on for upload.
 */
object TimeBridge {

    fun flush() = FudaoRTLog.setBackupStrategyEnabled(true)
}
