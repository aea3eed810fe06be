package com.allalix.fudao.analysis

import android.view.View
import com.allalix.fudao.R
import com.allalix.fudao.exercise.ExerciseInfo
import com.allalix.fudao.exercise.view.default_.DefaultStemView

/**
 * A written question's analysis: the student's answer, the right answer, the analysis, the
 * solution and the knowledge points.
 */
class SubjectAnalysisFragment : ObjectiveAnalysisFragment() {

    companion object {
        fun newInstance(exerciseInfo: ExerciseInfo) = SubjectAnalysisFragment().apply { this.exerciseInfo = exerciseInfo }
    }

    override fun bind(view: View) {
        exerciseHelper?.bindStem(view.findViewById<DefaultStemView>(R.id.stemView))
        view.findViewById<View>(R.id.optionLayout).visibility = View.GONE
        bindParts(view)
    }
}
