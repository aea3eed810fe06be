package com.allalix.hfs.fudao.datasource.channel.api_v1.entities

import java.io.Serializable

/**
 * One wrong question of the mistake book: where it came from ([questionSource] 1..3, [mistakeName]),
 * its text ([content]), when it was recorded ([createTime] in ms, [date] the day it is grouped
 * under). [showTime] and [titlePos] are
 * set on the device: whether the item heads its day and its place in the day.
 */
data class ErrorQuestionListEntity(
        val id: String = "",
        val questionId: String = "",
        val questionSource: Int = 0,
        val subject: Int = 0,
        val createTime: Long = 0,
        val date: String? = null,
        val mistakeName: String = "",
        val content: String = ""
) : Serializable {
    var showTime: Boolean = false
    var titlePos: Int = 1
}
