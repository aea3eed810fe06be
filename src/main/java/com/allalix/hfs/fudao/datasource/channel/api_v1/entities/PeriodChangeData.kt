package com.allalix.hfs.fudao.datasource.channel.api_v1.entities

import java.io.Serializable

/**
 * A web page's request to pay the difference of a lesson-period change: type "periodChange", the
 * new total of periods and the amount to pay.
 */
data class PeriodChangeData(
        val type: String = "",
        val totalPeriod: Int = 0,
        val mount: Long = 0
) : Serializable
