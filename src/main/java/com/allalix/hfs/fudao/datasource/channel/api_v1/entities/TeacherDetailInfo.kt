/*
 * Holds a teacher's profile as a Serializable data record. Every field has a default, so a partly
 * filled instance can still be built, and getDisplayName derives a label from the family name.
 */
package com.allalix.hfs.fudao.datasource.channel.api_v1.entities

import java.io.Serializable

/**
 * Not all defaults are blank: boundRelationship starts at 3, and levelText and locale start with
 * preset text.
 */
data class TeacherDetailInfo(
        val id: String = "",
        val username: String = "",
        val familyName: String = "",
        val avatar: String = "",
        val onlineStatus: Int = 0,
        val boundRelationship: Int = 3,
        val teachingAge: Int = 0, //教龄
        val subjectTexts: List<String> = listOf(), //科目
        val periodTexts: List<String> = listOf(), //学段
        val levelText: String = "高级教师",
        val locale: String = "明德书院",
        val judgementScore: Float = 0f,
        val sessionCount: Long = 0,
        val judgementCount: Long = 0,
        val teachingAdvantage: String = "",
        val awardExperience: String = "",
        val teachingExperience: String = "",
        val teachingFeatures: List<String> = listOf(),
        val teachingCases: List<TeachingCase> = listOf()
) : Serializable {


    /**
     * Appends the 老师 suffix to familyName, so a label is produced even when familyName keeps its
     * default.
     */
    fun getDisplayName() = "${familyName}老师"
}
