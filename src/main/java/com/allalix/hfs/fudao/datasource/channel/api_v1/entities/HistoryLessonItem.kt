package com.allalix.hfs.fudao.datasource.channel.api_v1.entities

import java.io.Serializable

/**
 * One lesson of the history list: who took it, when (ms), its [lessonType] (a LessonTypeDef), the
 * knowledge points taught, whether its report and playback are ready and how the student judged it.
 */
data class HistoryLessonItem(
        val lessonId: String = "",
        val lessonType: Int = 1,
        val studentName: String = "",
        val avatar: String = "",
        val startTime: Long = 0,
        val knowledgePoints: List<SimpleKnowledgePoint> = emptyList(),
        val isPostLessonReportReady: Boolean = false,
        val isPlaybackReady: Boolean = false,
        val studentJudgementScore: Float = 0f,
        val studentJudgementComment: String = ""
) : Serializable

data class SimpleKnowledgePoint(val id: String = "", val name: String = "") : Serializable
