package com.allalix.hfs.fudao.datasource.channel.api_v1.entities

import java.io.Serializable

/**
 * A page of history lessons and how many there are in all.
 */
data class HistoryLessonData(val total: Int = 0, val lessons: List<HistoryLessonItem> = emptyList()) : Serializable
