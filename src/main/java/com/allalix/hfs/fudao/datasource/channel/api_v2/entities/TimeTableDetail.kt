package com.allalix.hfs.fudao.datasource.channel.api_v2.entities

import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.LessonHomework
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.LessonSessionsInfo
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.PrepareAndReviewCard
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.PrepareAndReviewVideo
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.ThreeColorNote
import java.io.Serializable

/**
 * The detail of a timetable lesson: the lesson it became ([relLessonId], [relSessionId] once it
 * started, its [sessionsInfo]), its preparation and report states, the courseware, and the
 * homework, notes and review material that followed it. [state] and [lessonState] are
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
        val isPlaybackReady: Boolean = false,
        val sessionsInfo: List<LessonSessionsInfo> = emptyList(),
        val homework: LessonHomework = LessonHomework(),
        val threeColorNotes: List<ThreeColorNote> = emptyList(),
        val reviewCards: List<PrepareAndReviewCard> = emptyList(),
        val reviewVideos: List<PrepareAndReviewVideo> = emptyList()
) : Serializable {
    var state: Int = 0
    var lessonState: Boolean = false
}
