/*
 * Renders a question held in exerciseInfo.ypQuestion into exercise views. Only the stem, reference
 * answers and student answers carry content. Related contents and analysis always show the empty
 * state, stem options are null and editing is off. Reference answers are rendered by the
 * question's own style. Student answers are rendered by the cached type from getRealType: types 1
 * and 2 as TextLatex content, other types as images.
 */
package com.allalix.fudao.exercise.hanlder

import com.allalix.fudao.exercise.ExerciseInfo
import com.allalix.fudao.exercise.getRealType
import com.allalix.fudao.exercise.view.ExerciseItemView
import com.allalix.fudao.exercise.view.ExerciseStemView
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.ContentExt
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.KbStemOptions
import com.allalix.latex.TextLatex

class YpExerciseHandler(val exerciseInfo: ExerciseInfo) : ExerciseHandler {
    override fun getStemOptions(): KbStemOptions? = null

    override fun handleItemAction(view: ExerciseItemView, title: String) {

    }

    /**
     * Computed on first access and cached. It is read only by bindOptions, because showExercise
     * uses ypQuestion.style instead.
     */
    val questionType by lazy {
        exerciseInfo.getRealType()
    }

    /**
     * Always sets the title, shows the empty state and returns a new empty list, whatever the
     * question holds.
     */
    override fun createRelatedContents(
            itemView: ExerciseItemView,
            title: String
    ): List<ContentExt> {
        val relatedContentList = ArrayList<ContentExt>()
        itemView.setTitle(title)
        itemView.showEmpty()

        return relatedContentList
    }

    /**
     * Does nothing beyond setting the title when ypQuestion is null.
     */
    override fun showExercise(itemView: ExerciseItemView, title: String) {
        itemView.setTitle(title)
        val ypQuestion = exerciseInfo.ypQuestion
        ypQuestion?.run {
            if (answers.isNotEmpty()) {
                // Styles 1 and 2 render each answer as TextLatex, and style 3 renders the answers
                // as images. Any other style with non-empty answers leaves the view as it is, with
                // no empty state.
                when (style) {
                    1, 2 -> {
                        answers.map {
                            TextLatex(it)
                        }.let {
                            itemView.showLatexContent(it)
                        }
                    }
                    3 -> {
                        if (answers.size > 5) {
                            itemView.showImages(answers.subList(0, 4))
                        } else {
                            itemView.showImages(answers)
                        }
                    }
                }
            } else {
                itemView.showEmpty()
            }
        }
    }

    override fun isEditable(): Boolean = false

    /**
     * Caller-supplied answers win. An empty userAnswers falls back to exerciseInfo.studentAnswers,
     * and showEmpty is called only when both are empty.
     */
    override fun bindOptions(itemView: ExerciseItemView, title: String, userAnswers: ArrayList<String>) {
        var answers: List<String> = userAnswers
        if (answers.isEmpty()) {
            answers = exerciseInfo.studentAnswers
        }
        itemView.setTitle(title)
        if (answers.isEmpty()) {
            itemView.showEmpty()
        } else {

            if (questionType == 1 || questionType == 2) {
                answers.map {
                    TextLatex(it)
                }.let {
                    itemView.showLatexContent(it)
                }
            } else {
                itemView.showImages(answers)
            }
        }
    }

    /**
     * Passes the question's urls list straight to the stem view. When ypQuestion is null, the stem
     * view is left untouched.
     */
    override fun bindStem(stemView: ExerciseStemView) {
        val ypQuestion = exerciseInfo.ypQuestion
        ypQuestion?.run {
            stemView.showImages(urls)
        }

    }

    /**
     * Analysis is always shown as empty, regardless of the question data.
     */
    override fun showAnalysis(view: ExerciseItemView, title: String) {
        view.setTitle(title)
        view.showEmpty()
    }

}
