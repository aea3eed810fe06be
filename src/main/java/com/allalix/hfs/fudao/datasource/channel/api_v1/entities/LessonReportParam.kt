/*
 * Carries two integer ratings and a free-text suggestion, defaulting to zero and empty.
 */
package com.allalix.hfs.fudao.datasource.channel.api_v1.entities

data class LessonReportParam(
        val positiveDegree: Int = 0,
        val comprehensionAcceptance: Int = 0,//理解接受程度
        val suggestion: String = ""
)
