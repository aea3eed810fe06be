package com.allalix.hfs.fudao.datasource.channel.api_v1.entities

import java.io.Serializable

/**
 * What a lesson prepares, as pictures: its targets, the exam categories, the questions asked in
 * and after it (one list per knowledge point), its summary, and the knowledge points by name.
 * [courseQuestions] gathers categories and questions into the one list the preview shows.
 */
data class PreCourseInfo(
        val knowledges: List<String> = emptyList(),
        val target: ArrayList<String> = ArrayList(),
        val summary: ArrayList<String> = ArrayList(),
        val categories: List<String> = emptyList(),
        val withinLessonQuestions: List<List<String>> = emptyList(),
        val practiceLessonQuestions: List<List<String>> = emptyList()
) : Serializable {
    val courseQuestions: ArrayList<String> = ArrayList()
}
