/*
 * Serializable rating of a student; student has no default and must always be given, while time,
 * score and comment default to zero or empty.
 */
package com.allalix.hfs.fudao.datasource.channel.api_v1.entities

import java.io.Serializable

data class StudentJudgement(
        val student: StudentInfo,
        val studentJudgementTime: Long = 0,
        val studentJudgementScore: Float = 0f,
        val studentJudgementComment: String = ""
) : Serializable
