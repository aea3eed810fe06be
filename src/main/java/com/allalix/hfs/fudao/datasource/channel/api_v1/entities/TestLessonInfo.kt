package com.allalix.hfs.fudao.datasource.channel.api_v1.entities

import java.io.Serializable

/**
 * 测试课预约信息
 */
data class TestLessonInfo(
        val lessonId: String = "", // 课节Id
        val studentId: String = "", //学生Id
        val teacherId: String = "", //老师
        val startTime: Long = 0L, //开始时间
        val endTime: Long = 0L, //结束时间
        val teacherName: String = "", //老师名字
        val teacherFamilyName: String = "", //老师姓
        val lessonName: String = "") //课节名字
    : Serializable
