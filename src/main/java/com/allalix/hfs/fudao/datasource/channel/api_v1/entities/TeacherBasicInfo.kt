package com.allalix.hfs.fudao.datasource.channel.api_v1.entities

import java.io.Serializable

/**
 * The basic information of a teacher looked up by id.
 */
data class TeacherBasicInfo(
        val id: String = "",
        val username: String = "",
        val familyName: String = "",
        val avatar: String = ""
) : Serializable
