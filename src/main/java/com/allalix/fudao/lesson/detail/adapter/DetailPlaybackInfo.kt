package com.allalix.fudao.lesson.detail.adapter

import java.io.Serializable

/**
 * The playback row's lesson: [state] is its download state (LessonDownloadStatusDef, 1 not
 * downloaded … 6 failed) and [currentProgress] the downloaded percentage.
 */
data class DetailPlaybackInfo(
        val lessonId: String = "",
        val lessonType: Int = 2,
        val isPlaybackReady: Boolean = false,
        var state: Int = 1,
        var currentProgress: Int = 0
) : Serializable
