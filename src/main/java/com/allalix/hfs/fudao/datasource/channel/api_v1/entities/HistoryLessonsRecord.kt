package com.allalix.hfs.fudao.datasource.channel.api_v1.entities

import java.io.Serializable

/**
 * The lessons asked for by their ids.
 */
data class HistoryLessonsRecord(val lessonInfo: List<StudentHistoryLessonNew> = emptyList()) : Serializable
