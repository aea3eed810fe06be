package com.allalix.hfs.fudao.datasource.channel.api_v1.entities

import java.io.Serializable

/**
 * <p>作业报告</p>
 */
data class HomeworkReport(
    val accuracy: Float,
    val subject: Int,
    val doExcTime: Long,
    val type: Int,
    val questions: List<HomeworkQuestionResult> = emptyList(),
    val creditRecords: List<TaskResult> = emptyList()
) : Serializable
