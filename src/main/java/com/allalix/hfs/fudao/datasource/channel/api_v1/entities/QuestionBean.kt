/*
 * Holds one question's data, including scoring statistics, reference answers and optional info,
 * and converts it into a QuestionBp for a caller-supplied subject and period. getQuestionBp copies
 * fields across under new names and derives a source type, a fixed version and a style label
 * through local helpers. It then adds the labels after construction.
 */
package com.allalix.hfs.fudao.datasource.channel.api_v1.entities

import java.io.Serializable

data class QuestionBean(
        val accuracy: Float = 0f,
        val answers: List<String> = listOf(),
        val answersPic: List<String> = listOf(),
        val completeNum: Int = 0,
        val difficulty: Int = 0,
        val duration: Long = 0,
        val from: String = "",
        val id: String = "",
        val info: InfoBean? = null,
        val label: List<String> = listOf(),
        val localRate: Float = 0f,
        val questionStyle: Int = 3,
        val rate: Float = 0f,
        val result: Int = 0,
        val stuScore: Float = 0f,
        val totalScore: Float = 0f
) : Serializable {
    /**
     * Declared in the body, so it is left out of the data class's equals, hashCode, toString and
     * copy, but still travels with Java serialization.
     */
    var questionNo: Int = 0

    fun getQuestionBp(subject: String, period: String): QuestionBp {
        fun getSourceType(): Int {
            // Only "yp" maps to 4; any other value, including the empty default, gives 1.
            return when (from) {
                "yp" -> 4
                else -> 1
            }
        }

        fun getPdfVersionType(): Int {
            // Returns 1 whatever the question holds.
            return 1
        }

        fun getStyleStr(): String {
            // Styles 1 and 2 get their own labels; every other value, including the default 3,
            // falls to the last label.
            if (questionStyle == 1) {
                return "单选题"
            } else if (questionStyle == 2) {
                return "多选题"
            } else {
                return "主观题"
            }
        }
        // allowRetry is true when at least one text or picture answer exists. A null info gives
        // empty blocks, no image URLs and style 3.
        return  QuestionBp(
                id = id,
                isPdfSource = getSourceType(),
                sourceProviderType = from,
                schoolName = "",
                testName = "",
                version = getPdfVersionType(),
                testType = 1,
                syllabusClassify = 1,
                subject = subject,
                period = period,
                questionType = getStyleStr(),
                difficulty = difficulty,
                awsRate = accuracy,
                askRate = rate,
                finishCount = completeNum,
                fullScore = totalScore,
                refAnswers = answers,
                refPics = answersPic,
                score = stuScore,
                allowRetry = (answers.isEmpty() && answersPic.isEmpty()).not(),
                answerDuration = duration,
                kbQuestionBlocks = info?.blocks ?: BlocksBean(),
                kbQuestionImageUrl = info?.imageUrl ?: emptyList(),
                kbQuestionAnswers = if (info?.answers.isNullOrEmpty()) {
                    // When info is present, only the first answer is read, as a YpAnswer.
                    emptyList()
                } else {
                    ( (info!!.answers[0] as YpAnswer).answer.contents)
                },
                answerHideGradeStrategy = info?.style ?: 3
        ).apply {
            // The labels are added after construction, so they are appended to whatever
            // evaluationLabel already holds.
            evaluationLabel.addAll(label)
        }
    }
}
