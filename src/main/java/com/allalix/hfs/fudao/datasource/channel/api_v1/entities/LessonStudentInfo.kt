/*
 * Serializable info id and name, each defaulting to an empty string.
 */
package com.allalix.hfs.fudao.datasource.channel.api_v1.entities

import java.io.Serializable

data class LessonStudentInfo(
        val infoId: String = "",
        val name: String = ""
) : Serializable
