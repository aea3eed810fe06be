/*
 * Holds one question of a practice, with the student's answer, the right answer, time taken,
 * grading result and score. Every constructor parameter has a default, so an empty instance can be
 * built and filled in field by field. The defaults are question type 3, source type 1, the
 * choice-question label and the empty-list text "[]" for both answers. Equality and hashing cover
 * all eleven constructor fields but not the derived selfResult.
 */
package com.allalix.hfs.fudao.datasource.channel.db.entities

/**
 * 习题信息
 */
class LocalExerciseInfo(
    /**
     * 题目id
     */
    var questionId: String = "",

    /**
     * 练习id
     */
    var practiceId: String = "",

    /**
     * 题目的次序
     */
    var index: Int = 0,

    /**
     * 题目类型
     */
    var questionType: Int = 3,

    /**
     * 问题源类型
     */
    var questionSourceType: Int = 1,

    /**
     * 题型名称
     */
    var modelType: String = "选择题",

    /**
     * 学生作答
     */
    var studentAnswer: String = "[]",

    /**
     * 正确答案
     */
    var rightAnswer: String = "[]",

    /**
     * 答题用时
     */
    var duration: Long = 0,

    /**
     * 批阅结果
     */
    var commentResult: Int = 0,

    /**
     * 学生成绩
     */
    var score: Int = 0

) {
    /** The student's own grade of the answer (1 right, 2 half, 3 wrong); 0 while ungraded (批阅结果 4). */
    val selfResult: Int
        get() = if (commentResult == 4) 0 else commentResult

    /**
     * After the same-instance shortcut, each field is compared in turn. A copy that differs only
     * in studentAnswer or duration is therefore not equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is LocalExerciseInfo) return false

        if (questionId != other.questionId) return false
        if (practiceId != other.practiceId) return false
        if (index != other.index) return false
        if (questionType != other.questionType) return false
        if (questionSourceType != other.questionSourceType) return false
        if (modelType != other.modelType) return false
        if (studentAnswer != other.studentAnswer) return false
        if (rightAnswer != other.rightAnswer) return false
        if (duration != other.duration) return false
        if (commentResult != other.commentResult) return false
        if (score != other.score) return false

        return true
    }

    /**
     * Mixes the same eleven fields as equals, so equal objects hash alike. Int fields are added
     * directly; duration uses Long.hashCode, which folds its high and low 32-bit halves together.
     */
    override fun hashCode(): Int {
        var result = questionId.hashCode()
        result = 31 * result + practiceId.hashCode()
        result = 31 * result + index
        result = 31 * result + questionType
        result = 31 * result + questionSourceType
        result = 31 * result + modelType.hashCode()
        result = 31 * result + studentAnswer.hashCode()
        result = 31 * result + rightAnswer.hashCode()
        result = 31 * result + duration.hashCode()
        result = 31 * result + commentResult
        result = 31 * result + score
        return result
    }

    /**
     * Lists all stored fields; selfResult is not shown because it is derived from commentResult.
     */
    override fun toString(): String {
        return "LocalExerciseInfo(questionId=$questionId, practiceId=$practiceId, index=$index, questionType=$questionType, questionSourceType=$questionSourceType, modelType=$modelType, studentAnswer=$studentAnswer, rightAnswer=$rightAnswer, duration=$duration, commentResult=$commentResult, score=$score)"
    }


}
