package com.allalix.fudao.lesson.detail.adapter

import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.LessonHomework
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.PrepareAndReviewCard
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.PrepareAndReviewVideo
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.ThreeColorNote
import java.io.Serializable

/**
 * The review rows of a lesson that was held: its report, homework, three-colour notes and review
 * material, and the timetable entry it belongs to.
 */
data class DetailReviewInfoNew(
        val lessonId: String = "",
        val lessonType: Int = 2,
        val isFdReportReady: Boolean = false,
        val homework: LessonHomework = LessonHomework(),
        val threeColorNotes: List<ThreeColorNote> = emptyList(),
        val reviewCards: List<PrepareAndReviewCard> = emptyList(),
        val reviewVideos: List<PrepareAndReviewVideo> = emptyList(),
        val timetableId: String = "",
        val sessionId: String = ""
) : Serializable
