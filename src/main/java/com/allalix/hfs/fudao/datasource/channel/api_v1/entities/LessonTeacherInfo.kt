/*
 * Serializable info id, name, family name and avatar; each defaults to empty.
 */
package com.allalix.hfs.fudao.datasource.channel.api_v1.entities

import java.io.Serializable

data class LessonTeacherInfo(
        val infoId: String = "",
        val name: String = "",
        val familyName: String = "",
        val avatar: String = ""
): Serializable
