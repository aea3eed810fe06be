package com.allalix.hfs.fudao.datasource.channel.api_v1.entities

import java.io.Serializable

/**
 * The homework of a lesson; [judgeTime] and [answerTime] are 0 until it is checked or answered,
 * [homeworkState] is worked out from them where the lesson's rows show it, and
 * [checkedHomeworkClickTime] is when its checked answers were last opened on this device.
 */
data class LessonHomework(val id: String = "", val status: Int = 0, val name: String = "",
                          val judgeTime: Long = 0, val answerTime: Long = 0) : Serializable {
    var checkedHomeworkClickTime: Long = 0
    var homeworkState: HomeworkState = HomeworkState.NO_HOMEWORK
}
