/*
 * Formats a Date by a pattern, delegating to the toFormat extension.
 */
package com.allalix.hfs.fudao.extensions.date

import com.allalix.fudaoutil.extensions.format.toFormat
import java.util.Date

object DateFormatter {
    fun format(date: Date, pattern: String): String = date.toFormat(pattern)
}
