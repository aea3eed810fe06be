package com.allalix.hfs.fudao.datasource.channel.api_v1.entities

import java.io.Serializable

/**
 * The lesson timing rules, in minutes: when a lesson may be entered ([ecrConfig] before/after the
 * start), changed ([clConfig]) and booked ([alConfig]), and when the notices are due.
 */
data class ClassConfig(
        val ecrConfig: EcrConfig = EcrConfig(),
        val clConfig: ClOrAlConfig = ClOrAlConfig(),
        val alConfig: ClOrAlConfig = ClOrAlConfig(),
        val qcNoticeTime: Int = 0,
        val lessonReportNoticeTime: LessonReportNoticeTime = LessonReportNoticeTime()
) : Serializable

data class EcrConfig(val before: Int = 0, val after: Int = 0) : Serializable

data class ClOrAlConfig(val after: Int = 0) : Serializable

data class LessonReportNoticeTime(val formalLesson: Int = 0, val freeLesson: Int = 0) : Serializable
