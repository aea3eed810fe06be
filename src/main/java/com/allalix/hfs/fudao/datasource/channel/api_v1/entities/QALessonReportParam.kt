/*
 * Holds an integer score and a free-text suggestion; neither has a default, so both must be given.
 */
package com.allalix.hfs.fudao.datasource.channel.api_v1.entities

data class QALessonReportParam(
        val score: Int,
        val suggestion: String
)
