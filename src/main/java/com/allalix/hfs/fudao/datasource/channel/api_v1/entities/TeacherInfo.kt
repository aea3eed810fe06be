package com.allalix.hfs.fudao.datasource.channel.api_v1.entities

import java.io.Serializable

/**
 * A teacher of the teacher lists: [onlineStatus] a TeacherOnlineStatusDef, the average judgement
 * score and how many judgements it is made of.
 */
data class TeacherInfo(
        val id: String = "",
        val username: String = "",
        val displayName: String = "",
        val avatar: String = "",
        val onlineStatus: Int = 0,
        val judgementScore: Float = 0f,
        val judgementCount: Int = 0
) : Serializable
