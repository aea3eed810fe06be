package com.allalix.network

import android.util.Log

/**
 * Log lines of the network layer; they are printed only when NetworkConfig is debuggable.
 */
object NetworkLog {
    fun log(tag: String, msg: String) {
        if (NetworkConfig.INSTANCE.isDebuggable) {
            Log.d(tag, msg)
        }
    }
}
