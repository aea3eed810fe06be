/*
 * Formats a Date with a given pattern, keeping one SimpleDateFormat per thread because
 * SimpleDateFormat is not thread-safe.
 */
package com.allalix.fudaoutil.extensions.format

import android.annotation.SuppressLint
import java.text.SimpleDateFormat
import java.util.Date
import java.util.TimeZone

private val dateFormatThreadLocal = object : ThreadLocal<SimpleDateFormat>() {
    @SuppressLint("SimpleDateFormat")
    override fun initialValue() = SimpleDateFormat()
}

fun Date.toFormat(format: String = "yyyy-MM-dd HH:mm:ss"): String {
    val dateFormat: SimpleDateFormat? = dateFormatThreadLocal.get()
    dateFormat?.apply {
        // The per-thread instance is given the pattern and the default time zone on every call, so
        // an earlier call leaves no setting behind.
        applyPattern(format)
        timeZone = TimeZone.getDefault()
        return dateFormat.format(this@toFormat)
    }
    return ""
}
