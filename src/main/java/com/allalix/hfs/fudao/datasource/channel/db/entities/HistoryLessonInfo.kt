package com.allalix.hfs.fudao.datasource.channel.db.entities

import java.io.Serializable

/**
 * A lesson kept for offline playback: what it was, its sessions ([sessionIds], joined with ", "),
 * the playbacks generated for them, its download [status] (a LessonDownloadStatusDef) and how far
 * it was watched.
 */
data class HistoryLessonInfo(
        var name: String = "",
        var lessonType: Int = 1,
        var subject: String = "",
        var lessonId: String = "",
        var startTime: Long = 0,
        var teacherName: String = "",
        var order: Int = 0,
        var sessionIds: String = ""
) : Serializable {
    var status: Int = 1
    var currentProgress: Int = 0
    /** The length of the lesson (ms). */
    var total: Long = 0
    var playbackInfos: List<PlaybackRecord> = emptyList()
}
