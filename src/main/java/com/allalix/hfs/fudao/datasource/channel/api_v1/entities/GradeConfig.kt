/*
 * Gson-mapped grade setup pairing a stage code and its label with that stage's subjects;
 * teacherType has no default or SerializedName and, unlike the rest, stays mutable.
 */
package com.allalix.hfs.fudao.datasource.channel.api_v1.entities

import com.google.gson.annotations.SerializedName
import com.allalix.hfs.fudao.datasource.channel.api.entities.Subject

import java.io.Serializable

data class GradeConfig(
        /** 学段 **/
        @SerializedName("studyPhase")
        val studyPhase: Int = 0,

        /** 学段字符串 **/
        @SerializedName("studyPhaseText")
        val studyPhaseText: String = "",

        /** 学科 **/
        @SerializedName("subjects")
        val subjects: List<Subject> = listOf(),

        var teacherType: Int

) : Serializable
