/*
 * Serializable value with one subject string and six preview and review flags, all flags true
 * unless the caller passes false.
 */
package com.allalix.hfs.fudao.datasource.channel.api_v1.entities

import java.io.Serializable

data class LessonResourceInfo(
        val subject: String = "",
        val previewCourseware: Boolean = true,
        val previewVideo: Boolean = true,
        val previewCard: Boolean = true,
        val reviewVideo: Boolean = true,
        val reviewCard: Boolean = true,
        val reviewNote: Boolean = true
) : Serializable
