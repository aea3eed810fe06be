package com.allalix.hfs.fudao.datasource.channel.api_v1.entities

import java.io.Serializable

/**
 * The basic facts of a homework: what it is, its subject and type, how many questions and when it
 * is due (ms); [type] is its HomeworkCategoryDef and [intro] the teacher's note on it.
 */
data class HomeworkBasisInfo(
        val id: String = "",
        val name: String = "",
        val homeworkType: HomeworkType = HomeworkType.values()[0],
        val subject: SubjectEnum = SubjectEnum.NONE,
        val questionNum: Int = 0,
        val endTime: Long = 0,
        val type: Int = HomeworkCategoryDef.QUESTION,
        val intro: String = ""
) : Serializable
