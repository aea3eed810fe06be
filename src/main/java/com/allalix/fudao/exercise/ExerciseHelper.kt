package com.allalix.fudao.exercise

import com.allalix.fudao.exercise.hanlder.ExerciseHandler
import com.allalix.fudao.exercise.hanlder.NoOpExerciseHandler
import com.allalix.fudao.exercise.hanlder.TeacherExerciseHandler
import com.allalix.fudao.exercise.hanlder.YpExerciseHandler
import com.allalix.fudao.exercise.view.ExerciseItemView
import com.allalix.fudao.exercise.view.ExerciseStemView
import com.allalix.fudao.view.ExamPointsItemView
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.KbLatex
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.KbOption
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.KbStemOptions
import com.allalix.latex.TextLatex

/**
 * Fills a question page's parts from one question: the stem, the options of a choice question,
 * the right answer, analysis, solution, knowledge points and the student's own answer. Question-bank
 * questions are read from their blocks; a teacher's and the partner bank's questions go through
 * their handlers.
 */
class ExerciseHelper(private val exerciseInfo: ExerciseInfo, val isFromPointToQuestionCheck: Boolean = false) {

    private val handler: ExerciseHandler? = when (exerciseInfo.type) {
        1 -> null
        2 -> TeacherExerciseHandler(exerciseInfo)
        4 -> YpExerciseHandler(exerciseInfo)
        else -> NoOpExerciseHandler()
    }

    private val blocks = exerciseInfo.kbQuestion?.blocks

    /** 1 single choice, 2 multiple choice, 3 written. */
    fun questionType(): Int = exerciseInfo.getRealType()

    fun bindStem(stemView: ExerciseStemView) {
        if (handler != null) {
            handler.bindStem(stemView)
            return
        }
        val stem = blocks?.stems?.firstOrNull()?.stem.orEmpty()
        if (stem.isNotEmpty()) stemView.showLatexContent(stem) else stemView.showImages(emptyList())
    }

    /** The options of a choice question by key; null for a written one. */
    fun stemOptions(): KbStemOptions? {
        if (handler != null) return handler.getStemOptions()
        val options = blocks?.stems?.firstOrNull()?.options ?: return null
        return KbStemOptions().apply {
            options.forEach { (key, latex) -> this[key] = KbOption().apply { addAll(latex) } }
        }
    }

    fun rightAnswers(): List<String> = exerciseInfo.getRightAnswer(questionType())

    fun bindRightAnswer(view: ExerciseItemView, title: String) {
        if (handler != null) {
            handler.showExercise(view, title)
            return
        }
        view.setTitle(title)
        val answers = blocks?.answers?.firstOrNull().orEmpty()
        if (answers.isEmpty()) view.showEmpty() else view.showLatexContent(answers.flatten())
    }

    fun bindAnalysis(view: ExerciseItemView, title: String) {
        if (handler != null) {
            handler.showAnalysis(view, title)
            return
        }
        showLatex(view, title, blocks?.explanations?.firstOrNull().orEmpty())
    }

    fun bindSolution(view: ExerciseItemView, title: String) {
        showLatex(view, title, blocks?.solutions?.firstOrNull().orEmpty())
    }

    /** Titles the view and returns the names of the knowledge points the question tests. */
    fun bindExamPoints(view: ExamPointsItemView, title: String): List<String> {
        view.setTitle(title)
        val kbQuestion = exerciseInfo.kbQuestion
        return if (kbQuestion != null) kbQuestion.knowledges.map { it.name }
        else exerciseInfo.customQuestion?.relatedKnowledgePoints?.map { it.name }.orEmpty()
    }

    /** The student's answer: pictures when they are picture addresses, else text. */
    fun bindMyAnswer(view: ExerciseItemView, title: String, answers: ArrayList<String>) {
        if (handler != null) {
            handler.bindOptions(view, title, answers)
            return
        }
        view.setTitle(title)
        when {
            answers.isEmpty() -> view.showEmpty()
            answers.all { it.startsWith("http") || it.startsWith("file:") || it.startsWith("/") } -> view.showImages(answers)
            else -> view.showLatexContent(answers.map { TextLatex(it) })
        }
    }

    private fun showLatex(view: ExerciseItemView, title: String, latex: List<KbLatex>) {
        view.setTitle(title)
        if (latex.isEmpty()) view.showEmpty() else view.showLatexContent(latex)
    }
}
