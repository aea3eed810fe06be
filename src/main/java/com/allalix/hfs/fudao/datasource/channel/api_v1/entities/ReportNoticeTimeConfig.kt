package com.allalix.hfs.fudao.datasource.channel.api_v1.entities

import java.io.Serializable

/**
 * 报告推送成绩时长设置
 * @param formalLesson    正式课
 * @param freeLesson    体验课
 */
data class ReportNoticeTimeConfig(val formalLesson: Int = 25, val freeLesson: Int = 20) : Serializable
