package com.allalix.fudao.lesson.curriculum

/**
 * What a timetable page does for the others: turn to a day.
 */
interface CurriculumAction {

    /** Shows the day of [localDate] (ms) and its lessons. */
    fun changeDate(localDate: Long)
}
