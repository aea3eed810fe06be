package com.allalix.hfs.fudao.datasource.channel.api_v1.entities

import java.io.Serializable

/**
 * Which preparation and review material a lesson detail shows, per school stage and subject.
 */
data class LessonResourceConfig(
        val primarySchool: List<LessonResourceSwitch> = emptyList(),
        val middleSchool: List<LessonResourceSwitch> = emptyList(),
        val highSchool: List<LessonResourceSwitch> = emptyList()
) : Serializable

/** The material shown for one subject ([subject] its name, as SubjectEnum's text). */
data class LessonResourceSwitch(
        val subject: String = "",
        val previewCourseware: Boolean = true,
        val previewCard: Boolean = true,
        val previewVideo: Boolean = true,
        val reviewCard: Boolean = true,
        val reviewVideo: Boolean = true,
        val reviewNote: Boolean = true
) : Serializable
