package com.allalix.fudao.lesson.detail.adapter

import java.io.Serializable

/**
 * One row of a timetable lesson's detail list: [type] picks the provider (0 actions, 1 preview, 2
 * timetable preview, 3 playback, 4 review, 5 class report, 6 smart practice) and [entry] is what
 * that provider binds.
 */
data class LessonDetailInfoMultiEntry(val type: Int = 0, val entry: Any? = null) : Serializable
