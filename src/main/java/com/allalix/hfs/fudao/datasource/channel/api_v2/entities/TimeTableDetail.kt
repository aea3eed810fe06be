package com.allalix.hfs.fudao.datasource.channel.api_v2.entities

import java.io.Serializable

/**
 * The detail of a timetable lesson: the lesson it became ([relLessonId], [relSessionId] once it
 * started), its preparation and report states and the courseware. [state] and [lessonState] are
 * filled in on the device (download state, started or not).
 */
data class TimeTableDetail(
        val id: String = "",
        val relLessonId: String = "",
        val relSessionId: String = "",
        val lessonType: Int = 1,
        val subject: Int = 0,
        val courceClassfiy: String = "",
        val lessonName: String = "",
        val courseware: String = "",
        val startTime: Long = 0,
        val endTime: Long = 0,
        val previewState: Int = 0,
        val isFdReportReady: Boolean = false,
        val isPlaybackReady: Boolean = false
) : Serializable {
    var state: Int = 0
    var lessonState: Boolean = false
}
