package com.allalix.hfs.fudao.datasource.channel.api_v1.entities

import java.io.Serializable

/**
 * One lesson of the student's lesson list: what and when it was ([lessonType] a LessonTypeDef,
 * [subject] a SubjectTypeDef), who taught it ([teacherInfo]), its sessions, homework and notes,
 * and whether its playback and report are ready. [state] and [lessonState] are set on the device.
 */
data class StudentHistoryLessonNew(
        val lessonId: String = "",
        val lessonType: Int = 1,
        val name: String = "",
        val subject: Int = 0,
        val startTime: Long = 0,
        val endTime: Long = 0,
        val order: Int = 0,
        val courceClassfiy: String = "",
        val courseware: String = "",
        val previewState: Int = 0,
        var currentProgress: Int = 0,
        val maxSessionEndTimestamp: Long = 0,
        val isPlaybackReady: Boolean = false,
        val isFdReportReady: Boolean = false,
        val homework: LessonHomework = LessonHomework(),
        val sessionsInfo: List<LessonSessionsInfo> = emptyList(),
        val threeColorNotes: List<ThreeColorNote> = emptyList(),
        val teacherInfo: LessonTeacherInfo = LessonTeacherInfo()
) : Serializable {
    var state: LessonDownloadStatus = LessonDownloadStatus.UNDOWNLOAD
    var lessonState: Boolean = false
}
