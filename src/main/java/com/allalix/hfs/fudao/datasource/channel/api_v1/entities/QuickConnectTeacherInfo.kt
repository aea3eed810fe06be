/*
 * Serializable teacher identity whose three string fields default to empty strings.
 */
package com.allalix.hfs.fudao.datasource.channel.api_v1.entities

import java.io.Serializable

data class QuickConnectTeacherInfo(
    val id: String="",
    val username: String="",
    val name: String=""
) : Serializable
