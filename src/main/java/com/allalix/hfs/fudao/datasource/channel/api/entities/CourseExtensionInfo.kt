/*
 * Gson-mapped course details for a student and teacher pair: ids, given and family names, a total
 * time and a needPayDoudou flag, serializable so it can be passed whole.
 */
package com.allalix.hfs.fudao.datasource.channel.api.entities

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Only timeTotal differs from its JSON key, totalTime; every property carries its own
 * SerializedName, so renaming a property keeps parsing intact.
 */
data class CourseExtensionInfo(
        @SerializedName("needPayDoudou")
        val needPayDoudou: Boolean,
        @SerializedName("totalTime")
        val timeTotal: Long,
        @SerializedName("student")
        val student: String,
        @SerializedName("teacher")
        val teacher: String,
        @SerializedName("studentName")
        val studentName: String,
        @SerializedName("studentFamilyName")
        val studentFamilyName: String,
        @SerializedName("teacherName")
        val teacherName: String,
        @SerializedName("teacherFamilyName")
        val teacherFamilyName: String
): Serializable
