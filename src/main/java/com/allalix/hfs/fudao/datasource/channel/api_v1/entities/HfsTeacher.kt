package com.allalix.hfs.fudao.datasource.channel.api_v1.entities

import java.io.Serializable

/**
 * The teacher of a lesson: [onlineStatus] is a TeacherOnlineStatusDef (2 free, 3 tutoring, 0
 * offline).
 */
data class HfsTeacher(
        val id: String = "",
        val username: String = "",
        val displayName: String = "",
        val avatar: String = "",
        val onlineStatus: Int = 0
) : Serializable
