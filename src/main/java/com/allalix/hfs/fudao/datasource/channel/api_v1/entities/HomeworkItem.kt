package com.allalix.hfs.fudao.datasource.channel.api_v1.entities

import java.io.Serializable

/**
 * One homework of the list: its [homeworkType], subject, how many questions and when it is due
 * (ms). [checkedHomeworkClickTime] is when its checked answers were last opened on this device.
 */
data class HomeworkItem(
        val id: String = "",
        val name: String = "",
        val homeworkType: HomeworkType = HomeworkType.values()[0],
        val subject: SubjectEnum = SubjectEnum.NONE,
        val status: Int = 0,
        val questionNum: Int = 0,
        val endTime: Long = 0
) : Serializable {
    var checkedHomeworkClickTime: Long = 0
}
