/*
 * Holds optional scores and comments for a student and a teacher as one request entity.
 */
package com.allalix.hfs.fudao.datasource.channel.api_v1.entities.requ

import java.io.Serializable

/**
 * Every field defaults to null, so any subset can be left unset.
 */
data class PlaybackCommentParam(
        val lessonType: Int? = null,
        val teacherInfoId: String? = null,
        val studentJudgementScore: Float? = null,
        val studentJudgementComment: String? = null,
        val teacherJudgementScore: Float? = null,
        val teacherJudgementComment: String? = null
) : Serializable
