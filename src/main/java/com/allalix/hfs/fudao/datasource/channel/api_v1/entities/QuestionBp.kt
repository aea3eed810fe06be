package com.allalix.hfs.fudao.datasource.channel.api_v1.entities

import java.io.Serializable

/**
 * A question as the practice and report screens use it: where it comes from and how it is marked,
 * its rates and scores, the reference answers and the question bank's blocks, images and answers.
 * [type] names its kind ("单选题", "多选题", "主观题") and [result] how it was answered (1 right,
 * 2 half right, 3 wrong). Once the practice is handed in, [isSubmit] is set and [userAnswers]
 * holds the student's answer.
 */
data class QuestionBp(
        val id: String = "",
        val type: String = "",
        val isPdfSource: Int = 1,
        val sourceProviderType: String = "",
        val schoolName: String = "",
        val testName: String = "",
        val version: Int = 1,
        val testType: Int = 1,
        val syllabusClassify: Int = 1,
        val subject: String = "",
        val period: String = "",
        val questionType: String = "",
        val difficulty: Int = 0,
        val awsRate: Float = 0f,
        val askRate: Float = 0f,
        val finishCount: Int = 0,
        val fullScore: Float = 0f,
        val refAnswers: List<String> = emptyList(),
        val refPics: List<String> = emptyList(),
        val score: Float = 0f,
        val allowRetry: Boolean = false,
        val answerDuration: Long = 0,
        val kbQuestionBlocks: BlocksBean = BlocksBean(),
        val kbQuestionImageUrl: List<String> = emptyList(),
        val kbQuestionAnswers: List<KbLatex> = emptyList(),
        val answerHideGradeStrategy: Int = 3,
        val userAnswers: List<String> = emptyList(),
        val isSubmit: Boolean = false
) : Serializable {
    var result: Int = 0
    val evaluationLabel: MutableList<String> = mutableListOf()
}
