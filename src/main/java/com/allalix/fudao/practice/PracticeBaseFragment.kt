/*
 * Creates practice fragments for an exercise and steps their status forward. create picks the
 * objective or subjective subclass and packs question type, status, entrance and exercise into the
 * arguments. onActivityCreated copies those arguments into the fields, which keep their defaults
 * until then. commit advances curPracticeStatus and has the subclass redraw through
 * updateViewByStatus.
 */
package com.allalix.fudao.practice

import android.os.Bundle
import com.allalix.fudao.dopractice.base.PracticeNavigation
import com.allalix.fudao.exercise.ExerciseHelper
import com.allalix.fudao.exercise.ExerciseInfo
import com.allalix.hfs.fudao.mvp.BaseFragment
import java.text.DecimalFormat

abstract class PracticeBaseFragment : BaseFragment(), PracticeNavigation {
    companion object {
        const val KEY_PRACTICE_TYPE = "key_practice_type"
        const val KEY_PRACTICE_STATUS = "key_practice_status"
        const val KEY_ENTRANCE = "key_entrance"
        const val KEY_EXERCISE_INFO = "key_exercise_info"

        fun create(exerciseInfo: ExerciseInfo, entrance: Int = 1, status: Int = 1,
                   hideBottom: ((Boolean) -> Unit) = {}, isFromPointToQuestionCheck: Boolean = false)
                : PracticeBaseFragment {
            val helper = ExerciseHelper(exerciseInfo, isFromPointToQuestionCheck)
            // Types 1 and 2 become ObjectivePracticeFragment. Type 3 and any other value become
            // SubjectivePracticeFragment, which is the only one given hideBottom.
            val fragment : PracticeBaseFragment = when (helper.questionType()) {
                1, 2 -> ObjectivePracticeFragment.newInstance(exerciseInfo, entrance, status)
                3 -> SubjectivePracticeFragment.newInstance(exerciseInfo, entrance, status, hideBottom)
                else -> {
                    SubjectivePracticeFragment.newInstance(exerciseInfo, entrance, status, hideBottom)
                }
            }
            val bundle = Bundle()
            bundle.putInt(KEY_PRACTICE_TYPE, helper.questionType())
            bundle.putInt(KEY_PRACTICE_STATUS, status)
            bundle.putInt(KEY_ENTRANCE, entrance)
            bundle.putSerializable(KEY_EXERCISE_INFO, exerciseInfo)
            // This bundle replaces any arguments the subclass factory set.
            fragment.arguments = bundle
            return fragment
        }
    }

    var questionType: Int = 3
    var curPracticeStatus: Int = 1
    var entranceType : Int = 1

    abstract fun updateViewByStatus(status: Int)

    var exerciseInfo: ExerciseInfo? = null

    var exerciseHelper: ExerciseHelper? =null
    /**
     * The pattern "#.#" keeps at most one fractional digit and drops a zero one, so 3.0 formats as
     * "3" and 2.5 as "2.5".
     */
    val decimalFormat = DecimalFormat("#.#")


    /**
     * Objective types only move from 2 to 4. Other types step from 2 to 3, then from 3 to 4, and
     * at 4 they just redraw, so two commits from 2 reach 4. Any other status changes nothing.
     */
    open fun commit() {
        // 客观题(类型 1、2)提交后直接进入状态 4
        if (questionType == 1 || questionType == 2) {
            if (curPracticeStatus == 2) {
                curPracticeStatus = 4
                updateViewByStatus(curPracticeStatus)
            }
        } else {
            when (curPracticeStatus) {
                2 -> {
                    curPracticeStatus = 3
                    updateViewByStatus(curPracticeStatus)
                }
                3 -> {
                    curPracticeStatus = 4
                    updateViewByStatus(curPracticeStatus)
                }
                4 -> {
                    updateViewByStatus(4)
                }
            }
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val intent = arguments
        if (intent != null) {
            // Bundle.getInt yields 0 for a missing key, and that 0 replaces the field default.
            questionType = intent.getInt(KEY_PRACTICE_TYPE)
            curPracticeStatus = intent.getInt(KEY_PRACTICE_STATUS)
            entranceType = intent.getInt(KEY_ENTRANCE)
            exerciseInfo = intent.getSerializable(KEY_EXERCISE_INFO) as? ExerciseInfo
        }
        // Falls back to an empty ExerciseInfo, so exerciseHelper is non-null once this has run.
        exerciseHelper = ExerciseHelper(exerciseInfo ?: ExerciseInfo())
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
