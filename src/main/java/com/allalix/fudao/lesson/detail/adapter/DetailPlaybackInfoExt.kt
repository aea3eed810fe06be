package com.allalix.fudao.lesson.detail.adapter

import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.LessonSessionsInfo
import java.io.Serializable

/**
 * The playback row of a timetable lesson: what a download of the lesson needs besides
 * [detailPlayBackInfo].
 */
data class DetailPlaybackInfoExt(
        val name: String = "",
        val lessonType: Int = 2,
        val subject: Int = 0,
        val teacherFamilyName: String = "",
        val order: Int = 0,
        val startTime: Long = 0,
        val endTime: Long = 0,
        val sessionsInfo: List<LessonSessionsInfo> = emptyList(),
        val detailPlayBackInfo: DetailPlaybackInfo = DetailPlaybackInfo()
) : Serializable
