package com.allalix.hfs.fudao.datasource.channel.api_v1.entities

import java.io.Serializable

/**
 * Periods given back for a lesson that did not take place.
 */
data class PeriodBack(
        val createTime: Long = 0,
        val startTime: Long = 0,
        val endTime: Long = 0,
        val periodInfo: String = "",
        val teacher: String = "",
        val subject: SubjectEnum = SubjectEnum.NONE,
        val backPeriodInfo: String = "",
        val backTime: Long = 0
) : Serializable
