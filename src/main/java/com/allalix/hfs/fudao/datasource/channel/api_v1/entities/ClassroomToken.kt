/*
 * Carries a required token and teacher name; lesson name and subject fall back to defaults when
 * omitted.
 */
package com.allalix.hfs.fudao.datasource.channel.api_v1.entities

import java.io.Serializable

data class ClassroomToken(
        val token: String,
        val lessonName: String = "课程",//教室 课程名称
        val lessonSubject: Int = 2,//课程科目
        val teacherFamilyName: String//老师姓名
) : Serializable
