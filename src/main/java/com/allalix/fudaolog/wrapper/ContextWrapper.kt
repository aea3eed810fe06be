package com.allalix.fudaolog.wrapper

import android.content.Context
import com.allalix.bosslog.wrapper.TelephonyEventLogTemplate
import com.allalix.fudaolog.time.TimeBridge

/**
 * The device's columns of a real-time log line (time, network, carrier), the time by the log's
 * corrected clock.
 */
class ContextWrapper(context: Context) : TelephonyEventLogTemplate(context) {

    override fun getTimestamp(): String = TimeBridge.currentTimeMillis().toString()
}
