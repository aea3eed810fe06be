/*
 * Holds one weekday free-time slot for a teacher as start and end millisecond offsets.
 */
package com.allalix.hfs.fudao.datasource.channel.api_v1.entities

import java.io.Serializable

data class AddFreeTimeParams(
        val dayOfWeek: Int = 1,
        val startOffsetMilliseconds: Long = 0,
        val endOffsetMilliseconds: Long = 0,
        val teacherId: String = ""
) : Serializable
