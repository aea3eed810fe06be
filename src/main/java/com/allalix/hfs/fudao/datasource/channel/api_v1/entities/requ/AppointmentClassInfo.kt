/*
 * Serializable class booking whose duration getter works out a length in milliseconds from period
 * and isNewPeriod.
 */
package com.allalix.hfs.fudao.datasource.channel.api_v1.entities.requ

import java.io.Serializable

data class AppointmentClassInfo(
        var begin: Long = System.currentTimeMillis(),
        @Transient var isNewPeriod: Boolean = false,
        var period: Int = 1,
        @Transient var startTimeType: Int = 1
) : Serializable {
    val duration: Long
        get() {
            return when (period) {
                3 -> {
                    if (isNewPeriod) 1000 * 60 * 140L
                    else 1000 * 60 * 135L

                }
                2 -> {
                    1000 * 60 * 90L
                }
                else -> {
                    // Any period other than 2 or 3 lands here: 40 minutes if new, else 45, which
                    // is 1000*60*45 = 2,700,000 ms.
                    if (isNewPeriod) 1000 * 60 * 40L
                    else 1000 * 60 * 45L
                }
            }
        }

}
