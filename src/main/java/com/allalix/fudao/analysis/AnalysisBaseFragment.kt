/*
 * Base for the practice-analysis fragments, with a factory that picks the subclass from the
 * exercise's question type. The exercise travels to the fragment through its argument bundle and
 * is read back in onActivityCreated, where a helper is built from it.
 */
package com.allalix.fudao.analysis

import android.os.Bundle
import com.allalix.fudao.exercise.ExerciseHelper
import com.allalix.fudao.exercise.ExerciseInfo
import com.allalix.hfs.fudao.mvp.BaseFragment
import java.text.DecimalFormat

/**
 * 计划实践分析
 */
abstract class AnalysisBaseFragment : BaseFragment() {

    /**
     * Keeps at most one decimal digit and drops trailing zeros, e.g. 4.0 gives "4" and 2.46 gives
     * "2.5".
     */
    val decimalFormat = DecimalFormat("#.#")

    var exerciseInfo: ExerciseInfo? = null
    var exerciseHelper: ExerciseHelper? = null

    companion object FragmentFactory {
        const val KEY_EXERCISE_INFO = "key_exercise_info"
        fun create(exerciseInfo: ExerciseInfo): AnalysisBaseFragment {
            val exerciseHelper = ExerciseHelper(exerciseInfo, false)
            // Types 1 and 2 get the objective layout; type 3 and every other value get the
            // subjective one.
            val fragment = when (exerciseHelper.questionType()) {
                1 -> ObjectiveAnalysisFragment.newInstance(exerciseInfo)
                2 -> ObjectiveAnalysisFragment.newInstance(exerciseInfo)
                3 -> SubjectAnalysisFragment.newInstance(exerciseInfo)
                else -> SubjectAnalysisFragment.newInstance(exerciseInfo)
            }
            // This replaces any arguments that newInstance may have set with a bundle holding only
            // the exercise.
            fragment.arguments = Bundle().apply {
                putSerializable(KEY_EXERCISE_INFO, exerciseInfo)
            }
            return fragment
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        arguments?.let {
            exerciseInfo = it.getSerializable(KEY_EXERCISE_INFO) as? ExerciseInfo
        }
        // With no arguments, an empty ExerciseInfo is used, so exerciseHelper is non-null after
        // this point.
        exerciseHelper = ExerciseHelper(exerciseInfo ?: ExerciseInfo())
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
