package com.allalix.hfs.fudao.datasource.channel.api_v1.entities

import java.io.Serializable

/**
 * 家长端获取免费时间接口
 *
 * @param  key
 * @param  dayOfWeek 星期几
 * @param  startOfDay 当天起始时间
 * @param  startOffsetMilliseconds 开始时间相对当天起始的偏移
 * @param  endOffsetMilliseconds 结束时间相对当天起始的偏移
 */
data class FreeTimeInfo(
        val key: String = "",
        val dayOfWeek: Int = 1,
        val startOfDay: Long = 0,
        val startOffsetMilliseconds: Long = 0,
        val endOffsetMilliseconds: Long = 0
) : Serializable {


    /**
     * Same sum as startTime but with the end offset, recomputed on each read.
     */
    val endTime: Long
        get() = startOfDay + endOffsetMilliseconds

    /**
     * Absolute start in milliseconds, e.g. startOfDay 1000 + offset 3600000 = 3601000.
     */
    val startTime: Long
        get() = startOfDay + startOffsetMilliseconds

}
