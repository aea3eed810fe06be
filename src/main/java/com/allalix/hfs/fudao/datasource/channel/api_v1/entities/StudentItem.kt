/*
 * Serializable student list entry; needPostLessonReport defaults to false and every string field
 * defaults to empty, so partial data still builds.
 */
package com.allalix.hfs.fudao.datasource.channel.api_v1.entities

import java.io.Serializable

data class StudentItem(
        val id: String = "",
        val username: String = "",
        val name: String = "",
        val avatar: String = "",
        val needPostLessonReport: Boolean = false
) : Serializable
