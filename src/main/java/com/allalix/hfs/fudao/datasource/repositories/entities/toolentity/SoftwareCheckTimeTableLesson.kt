/*
 * Serializable record of one student's lesson slot with a staff member, its start and end times
 * and an attendance flag.
 */
package com.allalix.hfs.fudao.datasource.repositories.entities.toolentity

import java.io.Serializable

/**
 * Every field has a default, so an instance can be built with no arguments.
 */
data class SoftwareCheckTimeTableLesson(
    val id: String = "",
    val lessonId: String = "",
    val studentId: String = "",
    val staffId: String = "",
    val startTime: Long = 0L, //课时开始时间
    val endTime: Long = 0L, //课时结束时间
    val studentName: String = "",
    val studentAvatar: String = "",
    val lessonName: String = "", //课程名称
    val isAttendClass: Boolean = false//是否参加老师上课
): Serializable
