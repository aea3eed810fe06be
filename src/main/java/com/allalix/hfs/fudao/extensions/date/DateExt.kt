/*
 * Formats dates: a Chinese day-of-week label from a time in milliseconds, or a Date by a pattern
 * through the toFormat extension.
 */
package com.allalix.hfs.fudao.extensions.date

import com.allalix.fudaoutil.extensions.format.toFormat
import java.util.Calendar
import java.util.Date

object DateExt {

    /**
     * Indexed by Calendar.DAY_OF_WEEK minus 1: Sunday is 1, so it maps to index 0, "周日".
     */
    private val WEEK_DAYS = arrayOf("周日", "周一", "周二", "周三", "周四", "周五", "周六")

    /** The week day of [time], e.g. "周三". */
    fun formatDate(time: Long): String =
            WEEK_DAYS[Calendar.getInstance().apply { timeInMillis = time }.get(Calendar.DAY_OF_WEEK) - 1]

    fun formatDate(date: Date, pattern: String): String = date.toFormat(pattern)
}
