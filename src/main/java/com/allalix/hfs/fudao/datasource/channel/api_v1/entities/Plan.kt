/*
 * Holds a study plan's descriptive strings: its identity, mode, grade, subject, semester and
 * teaching material, plus study and subject goal names with their descriptions.
 */
package com.allalix.hfs.fudao.datasource.channel.api_v1.entities

import java.io.Serializable

/**
 * All eleven fields are strings that default to empty, so a no-argument construction is valid.
 */
data class Plan(
    val mode: String = "",
    val name: String = "",
    val planId: String = "",
    val semester: String = "",
    val studyGoalsDesc: String = "",
    val studyGoalsName: String = "",
    val subject: String = "",
    val grade: String = "",
    val subjectGoalsDesc: String = "",
    val subjectGoalsName: String = "",
    val teachingMaterial: String = ""
) : Serializable
