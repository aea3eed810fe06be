package com.allalix.hfs.fudao.datasource.channel.api_v1.entities

import java.io.Serializable

/**
 * 班主任
 */
data class BindTeacherInfo(
        val id: String = "",
        val username: String = "",
        val familyName: String = "",
        val subject: Int = 0,
        val plans: List<Plan> = listOf()
) : Serializable
