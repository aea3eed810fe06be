/*
 * Renders the custom question held in exerciseInfo into exercise views: the stem, reference
 * answers, student answers, analysis and related knowledge points. The question type is computed
 * once and chooses how strings are shown. Types 1 and 2 wrap each string in TextLatex and pass it
 * to showLatexContent. Any other type passes the raw strings to showImages. When there is nothing
 * to show, the view gets showEmpty.
 */
package com.allalix.fudao.exercise.hanlder

import com.allalix.fudao.exercise.ExerciseInfo
import com.allalix.fudao.exercise.getRealType
import com.allalix.fudao.exercise.view.ExerciseItemView
import com.allalix.fudao.exercise.view.ExerciseStemView
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.ContentExt
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.KbLatex
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.KbOption
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.KbStemOptions
import com.allalix.latex.TextLatex

class TeacherExerciseHandler(val exerciseInfo: ExerciseInfo) : ExerciseHandler {

    override fun handleItemAction(view: ExerciseItemView, title: String) {}

    /**
     * Computed on first access and cached, so later changes to exerciseInfo do not change the type
     * this handler uses.
     */
    val questionType by lazy {
        exerciseInfo.getRealType()
    }

    /**
     * Builds one ContentExt per related knowledge point. The list is empty when the question, its
     * point list or the list's entries are absent.
     */
    override fun createRelatedContents(
            itemView: ExerciseItemView,
            title: String
    ): List<ContentExt> {
        val relatedContentList = ArrayList<ContentExt>()

        itemView.setTitle(title)

        exerciseInfo.customQuestion?.relatedKnowledgePoints?.forEach {
            // Only the point's name is carried over. Every other ContentExt field keeps its
            // default.
            val typedContent = ContentExt(name = it.name
            )

            relatedContentList.addAll(listOf(typedContent))
        }

        // Signals the empty state on the view but still returns the empty list to the caller.
        if (relatedContentList.isEmpty()) {
            itemView.showEmpty()
        }
        return relatedContentList
    }

    /**
     * Shows the reference answers. If customQuestion is null, only the title is set.
     */
    override fun showExercise(itemView: ExerciseItemView, title: String) {
        itemView.setTitle(title)
        val customQuestion = exerciseInfo.customQuestion
        // For example, type 1 with answers ["x^2"] shows one TextLatex item, and an empty answers
        // list shows the empty state.
        if (questionType == 1 || questionType == 2) {
            customQuestion?.let {
                it.answers.map {
                    TextLatex(it)
                }.let {
                    if (it.isNotEmpty()) {
                        itemView.showLatexContent(it)
                    } else {
                        itemView.showEmpty()
                    }
                }

            }

        } else {//其他
            customQuestion?.answers?.let {
                if (it.isNotEmpty()) {
                    itemView.showImages(it)
                } else {
                    itemView.showEmpty()
                }
            }
        }
    }

    /**
     * Caller-supplied answers take precedence. When userAnswers is empty, the answers stored in
     * exerciseInfo.studentAnswers are shown instead.
     */
    override fun bindOptions(itemView: ExerciseItemView, title: String, userAnswers: ArrayList<String>) {
        var answers: List<String> = userAnswers
        if (answers.isEmpty()) {
            answers = exerciseInfo.studentAnswers
        }
        itemView.setTitle(title)
        // Empty only when both sources are empty.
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
     * Only types 1 and 2 get options. Each option string is both the key and the content of a
     * single "text" KbLatex entry. A repeated string is assigned again under the same key.
     */
    override fun getStemOptions(): KbStemOptions? {

        return if (questionType == 1 || questionType == 2) {
            KbStemOptions().apply {
                exerciseInfo.customQuestion?.options?.forEach {
                    this[it] = KbOption().apply {
                        this.add(KbLatex("text", it))
                    }
                }
            }
        } else {
            null
        }
    }

    /**
     * True only when the custom question has a non-empty analysis, so editability follows whether
     * showAnalysis would show an image.
     */
    override fun isEditable(): Boolean = exerciseInfo.customQuestion?.analysis?.let {
        it.isNotEmpty()
    } ?: false

    /**
     * Shows the question's single url as the stem image. Nothing is shown when customQuestion is
     * null.
     */
    override fun bindStem(stemView: ExerciseStemView) {
        val exerciseInfo = exerciseInfo
        exerciseInfo.customQuestion?.let {
            stemView.showImages(listOf(it.url))
        }
    }

    override fun showAnalysis(view: ExerciseItemView, title: String) {
        val customQuestion = exerciseInfo.customQuestion
        val analysis = customQuestion?.analysis
        // A null or empty analysis, including a missing question, shows the empty state. Otherwise
        // the analysis string is shown as one image.
        if (!analysis.isNullOrEmpty()) {
            view.showImages(listOf(analysis!!))
        } else {
            view.showEmpty()
        }

    }

}
