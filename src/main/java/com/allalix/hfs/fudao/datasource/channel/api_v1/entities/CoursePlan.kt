/*
 * Holds a course id, an integer subject code defaulting to 1, and its lessons.
 */
package com.allalix.hfs.fudao.datasource.channel.api_v1.entities

import java.io.Serializable

data class CoursePlan(val courseId: String = "",
                      val subject: Int = 1,
                      val lessons: List<CourseLesson> = emptyList()) : Serializable
