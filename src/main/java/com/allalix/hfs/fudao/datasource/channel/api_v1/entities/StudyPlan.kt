/*
 * Serializable study plan with goal, score, progress and subject fields; every constructor value
 * has a default, so it can be built with no arguments.
 */
package com.allalix.hfs.fudao.datasource.channel.api_v1.entities

import java.io.Serializable
import java.util.ArrayList

data class StudyPlan (

    val modes: List<Mode> = listOf(),
    val scoreRate: Int = 0,
    val studyGoalsDesc: String = "",
    val studyGoalsName: String = "",
    val subjectAbility: Int = 0,
    val subjectGoalsScore: Int = 0,
    val subjectGoalsDesc: String = "",
    val subjectGoalsName: String = "",
    val classProgress: Int = 0,
    val id: String = "",
    val type: String = "",
    val grade: String = "",
    val subject: String = "",
    val semester: String = ""

) : Serializable {
    /**
     * Declared in the body, so the data-class equals, hashCode, copy and toString ignore it.
     */
    var allPackages = ArrayList<Mode>()
}
