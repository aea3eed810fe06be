package com.allalix.hfs.fudao.datasource.channel.api_v1.entities

import java.io.Serializable

/**
 * A free time span of a teacher (ms).
 */
data class ExactFreeTime(val startTime: Long = 0, val endTime: Long = 0) : Serializable
