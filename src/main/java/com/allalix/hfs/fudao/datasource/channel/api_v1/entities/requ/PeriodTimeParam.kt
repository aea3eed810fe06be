/*
 * One free period: a dayOfWeek plus start and end offsets in milliseconds.
 */
package com.allalix.hfs.fudao.datasource.channel.api_v1.entities.requ

import java.io.Serializable

data class PeriodTimeParam(
        val dayOfWeek: Int,
        val startOffsetMilliseconds: Long,
        val endOffsetMilliseconds: Long
):Serializable
