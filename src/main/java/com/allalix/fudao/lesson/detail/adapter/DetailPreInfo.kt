/*
 * Holds one lesson-detail preview row: lesson identity and timing, three show flags, and the
 * courseware, card and video content the row offers.
 */
package com.allalix.fudao.lesson.detail.adapter

import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.LessonType
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.PrepareAndReviewCard
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.PrepareAndReviewVideo
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.SubjectEnum

import java.io.Serializable

data class DetailPreInfo(
        val lessonId: String = "",
        val subjectEnum: SubjectEnum = SubjectEnum.CHINESE,
        val lessonType: LessonType = LessonType.FORMAL,
        val startTime: Long = 0L,
        val endTime: Long = 0L,
        val teacherFamilyName: String = "",
        var showPreCourse: Boolean = true,
        var showPreCard: Boolean = true,
        var showPreVideo: Boolean = true,
        var preCourses: String? = null,
        var preCards: List<PrepareAndReviewCard> = emptyList(),
        var preVideos: List<PrepareAndReviewVideo> = emptyList()
) : Serializable
