package com.allalix.hfs.fudao.datasource.channel.api_v1.entities

import java.io.Serializable

/**
 * The homework of a lesson; [checkedHomeworkClickTime] is when its checked answers were last
 * opened on this device.
 */
data class LessonHomework(val id: String = "", val status: Int = 0) : Serializable {
    var checkedHomeworkClickTime: Long = 0
}
