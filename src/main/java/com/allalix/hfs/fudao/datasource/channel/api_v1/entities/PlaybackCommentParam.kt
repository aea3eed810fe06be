package com.allalix.hfs.fudao.datasource.channel.api_v1.entities

import java.io.Serializable

/**
 * 回放评价的入参
 */
data class PlaybackCommentParam(
    val lessonType: LessonType? = null,//课程类型
    val teacherInfoId: String? = null,//老师ID
    val studentJudgementScore: Float? = null,//学生评分
    val studentJudgementComment: String? = null,//学生评价
    val teacherJudgementScore: Float? = null,//老师评分
    val teacherJudgementComment: String? = null//老师评价
) : Serializable
