/*
 * Wraps an optional regular timetable lesson and an optional software-check lesson in one
 * serializable value.
 */
package com.allalix.hfs.fudao.datasource.repositories.entities.toolentity

import java.io.Serializable

data class TimeTableLessonContainer(val timeTableLesson: TimeTableLesson? = null, val softwareCheckTimeTableLesson: SoftwareCheckTimeTableLesson? = null) : Serializable
