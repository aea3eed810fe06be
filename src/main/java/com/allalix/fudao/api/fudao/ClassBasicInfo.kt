/*
 * Serializable lesson description: constructor fields identify participants, time span and lesson,
 * while the mutable properties carry names, token, timetable and courseware set after
 * construction.
 */
package com.allalix.fudao.api.fudao

import java.io.Serializable

data class ClassBasicInfo(
                          val studentId: String = "",
                          val teacherId: String = "",
                          val startTime: Long = 0L,
                          val endTime: Long = 0L,
                          val lessonType: Int = 2,
                          val lessonKey: String) : Serializable {

    /**
     * These are not constructor parameters, so they are left out of equals, hashCode, toString and
     * copy.
     */
    var subject: Int = 2
    var lessonName: String = "课程"
    var teacherFamilyName: String = "老师"
    var lessonToken: String = ""
    var timetableId: String = ""
    var courseware: String? = null
}
