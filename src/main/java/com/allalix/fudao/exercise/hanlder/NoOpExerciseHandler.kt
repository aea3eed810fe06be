/*
 * Implements every ExerciseHandler member as a do-nothing: no stem options, never editable, no
 * related contents, and no calls on any view passed in.
 */
package com.allalix.fudao.exercise.hanlder

import com.allalix.fudao.exercise.view.ExerciseItemView
import com.allalix.fudao.exercise.view.ExerciseStemView
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.ContentExt
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.KbStemOptions

class NoOpExerciseHandler : ExerciseHandler {
    override fun getStemOptions(): KbStemOptions? = null

    override fun handleItemAction(view: ExerciseItemView, title: String) {

    }

    override fun isEditable(): Boolean {
      return false
    }

    override fun bindOptions(itemView: ExerciseItemView, title: String, userAnswers: ArrayList<String>) {
    }

    override fun showExercise(itemView: ExerciseItemView, title: String) {
    }

    /**
     * Returns a fresh empty list without calling setTitle or showEmpty on the view, so the view
     * keeps whatever it showed before.
     */
    override fun createRelatedContents(itemView: ExerciseItemView, title: String): List<ContentExt> {
        return emptyList()
    }

    override fun bindStem(stemView: ExerciseStemView) {
    }

    override fun showAnalysis(view: ExerciseItemView, title: String) {
     }

}
