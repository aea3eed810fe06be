/*
 * Serializable token record whose lesson name, subject and family name fall back to fixed defaults
 * when omitted.
 */
package com.allalix.hfs.fudao.datasource.repositories.entities.toolentity

import java.io.Serializable

data class SuperviseToken(
        val token: String = "",
        val lessonName: String = "示例学堂辅导",
        val lessonSubject: Int = 2,
        val teacherFamilyName: String = "示例学堂",
):Serializable
