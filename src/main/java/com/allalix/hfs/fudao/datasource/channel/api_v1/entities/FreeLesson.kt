package com.allalix.hfs.fudao.datasource.channel.api_v1.entities

import java.io.Serializable

data class FreeLesson(
        val subject: Int = 1,  // 科目
        override val teacher: HfsTeacher = HfsTeacher(),  // 老师
        override val lessonId: String = "",
        override val status: String = "1",
        override val name: String = "",
        override val startTime: Long = 0,  // 开始时间
        override val endTime: Long = 0,  // 结束时间
        override val newReportFlag: String = ""  // 新版学习报告标志
) : BaseLesson(), Serializable {

    /**
     * A blank name falls back to the teacher's display name plus a fixed suffix.
     */
    val displayName: String
        get() = if (name.isNotBlank()) name else "${teacher.displayName}试听课程"

    /**
     * Always 20 for every free lesson; this is not read from the data.
     */
    val type: Int
        get() = 20
}
