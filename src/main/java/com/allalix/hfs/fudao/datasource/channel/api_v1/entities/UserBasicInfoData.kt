package com.allalix.hfs.fudao.datasource.channel.api_v1.entities

import java.io.Serializable

/**
 * The user's basic information from the user centre (user-center/basic-info).
 */
data class UserBasicInfoData(
        val teacherId: String = "",
        val name: String = "",
        val avatar: String = "",
        val familyName: String = "",
        val grade: Int? = null,
        val sex: Int? = null,
        val locale: String = "",
        val schoolName: String = "",
        val appStudentType: Int = 0
) : Serializable
