/*
 * Serializable holder for the lesson name, teacher name and lesson time.
 */
package com.allalix.fudao.lesson.detail.adapter

import java.io.Serializable

data class DetailHeaderInfo(
        val lessonName: String = "",
        val teacherName: String = "",
        val lessonTime: String = ""
) : Serializable
