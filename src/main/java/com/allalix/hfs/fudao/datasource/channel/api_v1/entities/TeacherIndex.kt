package com.allalix.hfs.fudao.datasource.channel.api_v1.entities

import java.io.Serializable

/**
 * With the default, TeacherIndex() holds index 0.
 */
data class TeacherIndex(
        val index: Int = 0
) : Serializable
