package com.allalix.hfs.fudao.datasource.channel.api_v2.entities

import java.io.Serializable

/**
 * One lesson of the timetable: who teaches it ([teacherOnlineStatus] a TeacherOnlineStatusDef),
 * when (ms), its [lessonType] (a LessonTypeDef) and [subject] (a SubjectTypeDef); [key] names the
 * booking it came from, [courseware] the courseware prepared for it, [order] its place among the
 * lessons of its package, [relLessonId] the lesson it became once held.
 */
data class TimeTableInfo(
        val id: String = "",
        val key: String = "",
        val teacherId: String = "",
        val teacherUsername: String = "",
        val teacherFamilyName: String = "",
        val teacherAvatar: String = "",
        val teacherOnlineStatus: Int = 0,
        val studentId: String = "",
        val lessonType: Int = 1,
        val subject: Int = 0,
        val courceClassfiy: String = "",
        val lessonName: String = "",
        val courseware: String = "",
        val startTime: Long = 0,
        val endTime: Long = 0,
        val showEndTime: Long = 0,
        val order: Int = 0,
        val relLessonId: String = "",
        val isPlaybackReady: Boolean = false
) : Serializable
