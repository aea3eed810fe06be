package com.allalix.hfs.fudao.datasource.channel.api_v1.entities

import java.io.Serializable

/**
 * One question of a homework: where it comes from ([type] 1 the question bank's [question], 2 the
 * teacher's [customQuestion], 3 [hfsQuestion], 4 [ypQuestion]), its [questionStyle] (1 single,
 * 2 multiple choice, 3 written), the right option keys of a choice question, the student's answer,
 * the teacher's marks on it and the verdict.
 */
data class HomeworkQuestionDetail(
        val id: String = "",
        val type: Int = 0,
        val questionStyle: Int = 0,
        val question: KbQuestion? = null,
        val customQuestion: CustomQuestion? = null,
        val hfsQuestion: HfsQuestion? = null,
        val ypQuestion: YpQuestion? = null,
        val rightAnswer: List<String> = emptyList(),
        val studentAnswer: List<String> = emptyList(),
        val markedStudentAnswer: List<String> = emptyList(),
        val markOfTeacher: String = "",
        var checkResult: Int? = null
) : Serializable
