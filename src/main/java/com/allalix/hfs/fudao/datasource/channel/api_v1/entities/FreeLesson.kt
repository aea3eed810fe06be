/*
 * Serializable lesson record whose private constructor fields back the BaseLesson getters, adding
 * a fallback display name and a fixed type of 20; every field has a default, so a no-argument
 * instance can be built.
 */
package com.allalix.hfs.fudao.datasource.channel.api_v1.entities

import java.io.Serializable

data class FreeLesson(
        val subject: Int = 1,  // 科目
        private val teacher: HfsTeacher = HfsTeacher(),  // 老师
        private val lessonId: String = "",
        private val status: String = "1",
        private val name: String = "",
        private val startTime: Long = 0,  // 开始时间
        private val endTime: Long = 0,  // 结束时间
        private val newReportFlag: String = ""  // 新版学习报告标志
) : BaseLesson(), Serializable {
    override fun getTeacher(): HfsTeacher = teacher

    override fun getLessonId(): String = lessonId

    override fun getStatus(): String = status

    override fun getName(): String = name

    override fun getStartTime(): Long = startTime

    override fun getEndTime(): Long = endTime

    override fun getNewReportFlag(): String = newReportFlag


    /**
     * A name that is empty or only whitespace falls back to the teacher's display name followed by
     * 试听课程.
     */
    val displayName: String
        get() = if (name.isNotBlank()) name else "${teacher.displayName}试听课程"

    val type: Int
        get() = 20
}
