package com.allalix.hfs.fudao.datasource.channel.api_v1.entities

import java.io.Serializable

/**
 * Extra statistics of the user: needUpgrade6040 tells that the user's lessons move from 45 to 40
 * minutes, which the home screen announces once; the days studied, last week's time in class (ms)
 * and where that ranks among [number] students.
 */
class ExtendStatInfo(
        val needUpgrade6040: Boolean = false,
        val sumDayOfLearn: Long = 0,
        val prevWeekSumSessionTime: Long = 0,
        val rank: Int = 0,
        val number: Int = 0
) : Serializable
