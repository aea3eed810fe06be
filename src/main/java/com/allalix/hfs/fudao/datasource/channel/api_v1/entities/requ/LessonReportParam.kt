/*
 * Holds two integer fields defaulting to zero and a suggestion string defaulting to empty.
 */
package com.allalix.hfs.fudao.datasource.channel.api_v1.entities.requ

data class LessonReportParam(
        val positiveDegree: Int = 0,
        val comprehensionAcceptance: Int = 0,
        val suggestion: String = ""
)
