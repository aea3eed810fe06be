package com.allalix.hfs.fudao.datasource.channel.api_v1.entities

import java.io.Serializable

/**
 * A lesson the periods were spent on; times in ms, [duration] in ms, [levelInfo] the periods as
 * text.
 */
data class PeriodArrange(
        val teacher: String = "",
        val subject: SubjectEnum = SubjectEnum.NONE,
        val realStartTime: Long = 0,
        val realEndTime: Long = 0,
        val duration: Long = 0,
        val levelInfo: String = "",
        val periodAmount: Int = 0,
        val createTime: Long = 0
) : Serializable
