package com.allalix.hfs.fudao.datasource.channel.api_v1.entities

import java.io.Serializable

/**
 * One playback of a lesson: [type] a LessonTypeDef, [subject] a SubjectTypeDef, [status] how far
 * its video is generated, [url] the page that plays it and [playbackUrl] the video itself; the
 * judgements are the ratings (0..5) and comments the teacher and the student left on it.
 */
data class PlaybackItem(
        val id: String = "",
        val lessonId: String = "",
        val lessonName: String = "",
        val studentName: String = "",
        val teacherFamilyName: String = "",
        val type: Int = 1,
        val subject: Int = 0,
        val courceClassfiy: String = "",
        val startTime: Long = 0,
        val endTime: Long = 0,
        val url: String = "",
        val imageUrl: String = ""
) : Serializable {
    /**
     * The lesson's name, copied onto each playback of the lesson.
     */
    var name: String = ""
    var status: String = ""
    var playbackUrl: String = ""
    var teacherJudgementScore: Float = 0f
    var teacherJudgementComment: String = ""
    var studentJudgementScore: Float = 0f
    var studentJudgementComment: String = ""

    /**
     * The list's date group ("本周", "本月" or the month) and whether this item heads it; set by the
     * repository, not sent by the server.
     */
    var itemDateType: String = ""
    var isFirstShowDate: Boolean = false
}
