/*
 * A Serializable courseware holding knowledge points and exam-method categories; every field
 * defaults to empty.
 */
package com.allalix.hfs.fudao.datasource.channel.api_v1.entities

import java.io.Serializable

data class CoursewareInfo(
        val id: String = "",
        val name: String = "",
        val knowledgePoints: List<KnowledgePoint> = listOf(),
        val categories: List<ExamMethod> = listOf()
) : Serializable
