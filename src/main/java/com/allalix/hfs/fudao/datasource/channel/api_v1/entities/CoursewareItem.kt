/*
 * Describes one courseware entry, with numeric subject and time codes next to display texts,
 * favorite and top flags, and an image generation stage.
 */
package com.allalix.hfs.fudao.datasource.channel.api_v1.entities

import java.io.Serializable

data class CoursewareItem(val id: String = "",
                          val studentId: String = "",
                          val studentUsername: String = "",
                          val name: String = "",
                          val subject: Int = 0,
                          val time: Long = 0L,
                          val studyPhase: Int? = null,
                          val subjectText: String = "",
                          val gradeText: String = "",
                          val points: List<Any?> = emptyList(),
                          val isFavorite: Boolean = false,
                          val isTop: Boolean = false,
                          val genImageStage: String = "waiting") : Serializable
