/*
 * Describes one class to book by start time and period count, and derives its length in
 * milliseconds.
 */
package com.allalix.hfs.fudao.datasource.channel.api_v1.entities

import java.io.Serializable

data class AppointmentClassInfo(
        var begin: Long = System.currentTimeMillis(),
        @Transient
        var isNewPeriod: Boolean = false,
        var period: Int = 1,
        @Transient
        var startTimeType: Int = StartTimeTypeDef.INTEGRAL
) : Serializable {
    fun getDuration(): Long {
        // Period 2 is always 90 minutes; period 3 is 140 or 135 and any other period 40 or 45,
        // depending on isNewPeriod, e.g. period 1 not new gives 2,700,000.
        return when (period) {
            2 -> 90 * 60 * 1000L
            3 -> if (isNewPeriod) 140 * 60 * 1000L else 135 * 60 * 1000L
            else -> if (isNewPeriod) 40 * 60 * 1000L else 45 * 60 * 1000L
        }
    }
}
