package com.allalix.fudao.exercise

import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.CustomQuestion
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.HfsQuestion
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.KbQuestion
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.YpQuestion
import java.io.Serializable

/**
 * One question of a practice as its pages show it. [type] says where the question comes from (1
 * the question bank, 2 a teacher's own, 3 an exam paper, 4 the partner bank) and which of the
 * question objects is set; [style] is its kind for sources without blocks (1 single choice,
 * 2 multiple choice, 3 written). Once the practice is handed in, [isSubmit] is set and [result]
 * holds the grading (1 right, 2 half right, 3 wrong, 0 not yet assessed).
 */
class ExerciseInfo(
        var questionId: String = "",
        var practiceId: String = "",
        var index: Int = 0,
        var type: Int = 1,
        var style: Int = 3,
        var modelType: String = "",
        var kbQuestion: KbQuestion? = null,
        var customQuestion: CustomQuestion? = null,
        var hfsQuestion: HfsQuestion? = null,
        var ypQuestion: YpQuestion? = null,
        var difficulty: Float = 0f,
        var labelList: List<String> = emptyList(),
        var score: Int = 0,
        var isSubmit: Boolean = false,
        var result: Int = 0,
        var studentAnswers: MutableList<String> = mutableListOf(),
        var quesPracticeNum: Int = 0,
        var accuracy: Float = 0f,
        var averageAccuracy: Float = 0f
) : Serializable {
    /** The answers handed in, as the submitted pages show them. */
    val userAnswers: List<String>
        get() = studentAnswers
}
