package com.allalix.hfs.fudao.datasource.channel.api_v1.entities

import java.io.Serializable

/**
 * A page of the student's lessons and how many there are in all.
 */
data class StudentHistoryLessonsNew(val total: Int = 0, val lessons: List<StudentHistoryLessonNew> = emptyList()) : Serializable
