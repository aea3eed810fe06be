package com.allalix.hfs.fudao.datasource.channel.api_v1.entities

import java.io.Serializable

/**
 * The detail of a lesson: its courseware, the cards and videos to prepare and to review it, and
 * the three-colour notes taken in it.
 */
data class LessonDetail(
        val lessonId: String = "",
        val name: String = "",
        val lessonType: Int = 1,
        val subject: Int = 0,
        val startTime: Long = 0,
        val endTime: Long = 0,
        val courseware: String? = null,
        val prepareCards: List<PrepareAndReviewCard> = emptyList(),
        val prepareVideos: List<PrepareAndReviewVideo> = emptyList(),
        val reviewCards: List<PrepareAndReviewCard> = emptyList(),
        val reviewVideos: List<PrepareAndReviewVideo> = emptyList(),
        val threeColorNotes: List<ThreeColorNote> = emptyList()
) : Serializable
