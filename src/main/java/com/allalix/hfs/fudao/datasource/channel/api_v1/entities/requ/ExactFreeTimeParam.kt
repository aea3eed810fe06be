/*
 * Serializable time window made of a day-start timestamp plus start and end offsets, all
 * defaulting to 0.
 */
package com.allalix.hfs.fudao.datasource.channel.api_v1.entities.requ

import java.io.Serializable

data class ExactFreeTimeParam(val startOfDay: Long = 0,//0:点开始的时间戳
                              val startOffsetMilliseconds: Long = 0,
                              val endOffsetMilliseconds: Long = 0)
     : Serializable
