/*
 * Holds the review section data of one lesson for the detail list: its identifiers, a report-ready
 * flag, three visibility flags that default to true, and the cards, videos, notes and homework to
 * show. The identity fields are val and fixed at construction, while the flags and content are var
 * so they can be replaced later.
 */
package com.allalix.fudao.lesson.detail.adapter

import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.LessonHomework
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.LessonType
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.PrepareAndReviewCard
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.PrepareAndReviewVideo
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.ThreeColorNote

import java.io.Serializable

data class DetailReviewInfo(val lessonId: String = "",
                            val lessonType: LessonType = LessonType.FORMAL,
                            val isFdReportReady: Boolean = false,
                            var showReviewCard: Boolean = true,
                            var showReviewVideo: Boolean = true,
                            var showReviewNote: Boolean = true,
                            var reviewCards: List<PrepareAndReviewCard> = emptyList(),
                            var reviewVideos: List<PrepareAndReviewVideo> = emptyList(),
                            var threeColorNotes: List<ThreeColorNote> = emptyList(),
                            var homework: LessonHomework = LessonHomework()) : Serializable
