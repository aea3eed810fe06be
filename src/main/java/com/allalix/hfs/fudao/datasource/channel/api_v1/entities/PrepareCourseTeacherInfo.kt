package com.allalix.hfs.fudao.datasource.channel.api_v1.entities

import java.io.Serializable

/**
 * The lesson a prepare-detail page belongs to, as its header shows it: the subject's first
 * character, the teacher's family name, the lesson type and the lesson's times.
 */
data class PrepareCourseTeacherInfo(
        val subjectPrefix: String = "",
        val teacherFamilyName: String = "",
        val lessonType: LessonType = LessonType.FORMAL,
        val startTime: Long = 0L,
        val endTime: Long = 0L
) : Serializable
