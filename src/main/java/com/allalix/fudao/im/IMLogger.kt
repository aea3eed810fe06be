/*
 * Writes info-level logcat lines with a fixed prefix while logging is enabled.
 */
package com.allalix.fudao.im

import android.util.Log

object IMLogger {

    private var enabled = true

    fun info(tag: String = "IMMessage", msg: String) {
        if (enabled) {
            Log.i(tag, "YxIMLogger : $msg")
        }
    }
}
