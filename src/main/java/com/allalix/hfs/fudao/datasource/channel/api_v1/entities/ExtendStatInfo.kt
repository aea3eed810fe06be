package com.allalix.hfs.fudao.datasource.channel.api_v1.entities

import java.io.Serializable

/**
 * Extra statistics of the user: the days studied, last week's time in class (ms) and where that
 * ranks among [number] students.
 */
class ExtendStatInfo(
        val sumDayOfLearn: Long = 0,
        val prevWeekSumSessionTime: Long = 0,
        val rank: Int = 0,
        val number: Int = 0
) : Serializable
