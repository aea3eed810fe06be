/*
 * Serializable lesson slot linking a student and a teacher with times, names, avatars, an observe
 * flag and an optional type.
 */
package com.allalix.hfs.fudao.datasource.repositories.entities.toolentity

import java.io.Serializable

/**
 * Start time, end time and lesson type are var and can change after construction; lessonType alone
 * is nullable and starts as null.
 */
data class TimeTableLesson(
        val id: String = "",
        val lessonId: String = "",
        val studentId: String = "",
        val teacherId: String = "",
        var startTime: Long = 0L, //课时开始时间
        var endTime: Long = 0L, //课时结束时间
        val studentName: String = "",
        val teacherName: String = "",
        val lessonName: String = "", //课程名称
        var lessonType: Int? = null, //课程类型
        val isObserve: Boolean = false,
        val teacherAvatar: String = "",
        val studentAvatar: String = "",
        val teacherFamilyName: String = ""
): Serializable
