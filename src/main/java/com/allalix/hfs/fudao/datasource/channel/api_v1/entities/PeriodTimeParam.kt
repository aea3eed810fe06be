package com.allalix.hfs.fudao.datasource.channel.api_v1.entities

import java.io.Serializable

/**
 * @param dayOfWeek 星期
 * @param startOffsetMilliseconds  开始相对于0:00的毫秒数
 * @param endOffsetMilliseconds 结束相对于0:00的毫秒数
 */
data class PeriodTimeParam(val dayOfWeek: Int, val startOffsetMilliseconds: Long, val endOffsetMilliseconds: Long) : Serializable {
}
