/*
 * Shows one objective practice question from the inherited exerciseInfo and exerciseHelper, and
 * switches between an answering layout and a result layout. onActivityCreated first binds
 * everything both modes share. It then either renders the submitted outcome directly or reads the
 * locally cached answer to pick a status code, which updateViewByStatus turns into visibility
 * changes. The status lives in the inherited curPracticeStatus, which the option callback also
 * updates. Chosen answers are stored through ExerciseCacheHelper, so later status checks and
 * result views read them back.
 */
package com.allalix.fudao.practice

import android.annotation.SuppressLint
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.google.android.flexbox.FlexboxLayout
import com.allalix.fudao.exercise.ExerciseCacheHelper
import com.allalix.fudao.exercise.ExerciseInfo
import com.allalix.fudao.exercise.OptionsLayout
import com.allalix.fudao.exercise.view.default_.DefaultItemView
import com.allalix.fudao.exercise.view.default_.DefaultOptionView
import com.allalix.fudao.exercise.view.default_.DefaultStemView
import com.allalix.fudao.homework.ColorResources
import com.allalix.fudao.homework.DrawableResources
import com.allalix.fudao.homework.HomeworkId
import com.allalix.fudao.homework.HomeworkLayout
import com.allalix.fudao.view.ExamPointsItemView
import org.jetbrains.anko.dip
import com.allalix.fudaoview.weight.AfdRatingBar
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.KbStemOptions
import com.allalix.hfs.fudao.datasource.channel.db.entities.AnswerInfoConverter
import org.jetbrains.anko.sp

class ObjectivePracticeFragment : PracticeBaseFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(HomeworkLayout.fragment_practice_objective, container, false)
    }

    /**
     * showCommonData runs first so the option views exist before showSubmittedState or
     * updateViewByStatus mark results on them or hide the explanation views.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Without an exerciseInfo nothing is bound at all, since every method below reads it with
        // !!.
        exerciseInfo ?: return
        showCommonData()
        // A submitted question uses status 4 and takes its answers and result from exerciseInfo
        // itself; an unsubmitted one waits for the cache lookup callback before any status is
        // applied.
        if (exerciseInfo!!.isSubmit) {
            //已提交
            curPracticeStatus = 4
            showSubmittedState()
        } else {
            //取缓存
            getStatusByLocalData { status ->
                curPracticeStatus = status
                updateViewByStatus(status)
            }
        }
    }

    //已提交的ｕｉ处理
    private fun showSubmittedState() {
        // Marks the options with the helper's right answers against exerciseInfo.userAnswers; a
        // missing helper gives an empty list of right answers.
        val optionLayout = view?.findViewById<OptionsLayout>(HomeworkId.optionLayout)!!
        optionLayout.showResult(exerciseHelper?.rightAnswers() ?: listOf(), exerciseInfo!!.userAnswers)
        // Only a result of 1 counts as correct; any other value, null included, shows the
        // wrong-answer panel.
        if (exerciseInfo?.result == 1) {
            showRightResult()
        } else {
            showWrongResult()
        }
        view?.findViewById<DefaultItemView>(HomeworkId.rightAnswerView)?.visibility = View.VISIBLE
        view?.findViewById<DefaultItemView>(HomeworkId.analysisView)?.visibility = View.VISIBLE
        view?.findViewById<DefaultItemView>(HomeworkId.solutionView)?.visibility = View.VISIBLE
        view?.findViewById<ExamPointsItemView>(HomeworkId.pointView)?.visibility = View.VISIBLE
    }

    private fun showCommonData() {
        val ratingBar = view?.findViewById<AfdRatingBar>(HomeworkId.ratingBar)!!
        ratingBar.setStar(exerciseInfo!!.difficulty)

        val labels = exerciseInfo!!.labelList

        val labelLayout = view?.findViewById<FlexboxLayout>(HomeworkId.labelContainerFl)!!
        // Each label becomes its own TextView chip with 5dp horizontal and 2dp vertical padding
        // and 2.5dp margins on every side, so neighbouring chips sit 5dp apart; an empty list
        // hides the container instead.
        if (exerciseInfo!!.labelList.isEmpty()) {
            labelLayout.visibility = View.GONE
        } else {
            labelLayout.visibility = View.VISIBLE
            for (label in labels) {
                labelLayout.addView(TextView(requireActivity()).apply {
                    setPadding(
                            requireActivity().dip(5),
                            requireActivity().dip(2),
                            requireActivity().dip(5),
                            requireActivity().dip(2)
                    )
                    this@apply.textSize = requireActivity().sp(5).toFloat()
                    setTextColor(ContextCompat.getColor(requireContext(), ColorResources.y14))
                    text = label
                    background = ContextCompat.getDrawable(requireContext(), DrawableResources.bg_y14_3dp)
                }, LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                    leftMargin = requireActivity().dip(2.5f)
                    rightMargin = requireActivity().dip(2.5f)
                    topMargin = requireActivity().dip(2.5f)
                    bottomMargin = requireActivity().dip(2.5f)

                })

            }

        }

        val stemView = view?.findViewById<DefaultStemView>(HomeworkId.stemView)!!
        exerciseHelper!!.bindStem(stemView)
        val optionLayout = view?.findViewById<OptionsLayout>(HomeworkId.optionLayout)!!
        // Ten dp is converted to pixels for the gap between option rows.
        val lineSpace = requireActivity().dip(10)
        // Whenever OptionsLayout reports answers, they overwrite the cached temporary answer for
        // this questionId, and for entranceType 1 curPracticeStatus moves to 2 without the views
        // being refreshed; missing stem options fall back to an empty KbStemOptions.
        optionLayout.initOptions({ -> DefaultOptionView(requireContext()) }, lineSpace, exerciseInfo!!.questionId, exerciseHelper!!.stemOptions() ?: KbStemOptions(), false, questionType == 1) { answers ->
            ExerciseCacheHelper.saveTempAnswer(exerciseInfo!!.questionId, answers)
            if (entranceType == 1) {
                curPracticeStatus = 2
            }
        }
        // The right answer, analysis, solution and exam point views are filled here in every mode;
        // whether they are seen is decided later by status.
        val rightAnswerView = view?.findViewById<DefaultItemView>(HomeworkId.rightAnswerView)!!
        exerciseHelper!!.bindRightAnswer(rightAnswerView, "正确答案")

        val analysisView = view?.findViewById<DefaultItemView>(HomeworkId.analysisView)!!
        exerciseHelper!!.bindAnalysis(analysisView, "解析")

        val solutionView = view?.findViewById<DefaultItemView>(HomeworkId.solutionView)!!
        exerciseHelper!!.bindSolution(solutionView, "解答")
        val points = view?.findViewById<ExamPointsItemView>(HomeworkId.pointView)!!
        // bindExamPoints returns the list that showPoints then renders on the same view.
        val pointList = exerciseHelper!!.bindExamPoints(points, "考点")
        points.showPoints(pointList)


    }

    @SuppressLint("SetTextI18n")
    private fun showResultView() {
        // Correctness is decided by comparing the cached studentAnswer and rightAnswer values as
        // stored, without parsing them into answer lists.
        ExerciseCacheHelper.getExerciseInfo(exerciseInfo!!.questionId) { exercise ->
            if (exercise?.studentAnswer == exercise?.rightAnswer) {
                //right
                showRightResult()
            } else {
                //wrong
                showWrongResult()
            }
        }
    }


    @SuppressLint("SetTextI18n")
    private fun showRightResult() {
        // The panel fills three fields: the practice count with a 人 suffix, and two fractions
        // multiplied by 100 and passed to the inherited decimalFormat with a % suffix, so an
        // accuracy of 0.5 is formatted from 50.0.
        val resultView = View.inflate(requireContext(), HomeworkLayout.layout_practice_result_right, null)
        resultView.findViewById<TextView>(HomeworkId.peopleCountTv)?.apply {
            text = "${exerciseInfo!!.quesPracticeNum}人"
        }
        resultView.findViewById<TextView>(HomeworkId.allScoreTv)?.apply {
            text = "${decimalFormat.format(exerciseInfo!!.accuracy * 100)}%"
        }
        resultView.findViewById<TextView>(HomeworkId.myScoreTv)?.apply {
            text = "${decimalFormat.format(exerciseInfo!!.averageAccuracy * 100)}%"

        }
        // The panel is added into resultFl and the frame made visible; statuses 1 and 2 hide the
        // frame again.
        view?.findViewById<FrameLayout>(HomeworkId.resultFl)?.apply {
            addView(resultView)
            visibility = View.VISIBLE
        }


    }

    @SuppressLint("SetTextI18n")
    private fun showWrongResult() {
        // Fills the same fields as showRightResult, but from the wrong-answer layout.
        val resultView = View.inflate(requireContext(), HomeworkLayout.layout_practice_result_wrong, null)
        resultView.findViewById<TextView>(HomeworkId.peopleCountTv)?.apply {
            text = "${exerciseInfo!!.quesPracticeNum}人"
        }
        resultView.findViewById<TextView>(HomeworkId.allScoreTv)?.apply {
            text = "${decimalFormat.format(exerciseInfo!!.accuracy * 100)}%"
        }
        resultView.findViewById<TextView>(HomeworkId.myScoreTv)?.apply {
            text = "${decimalFormat.format(exerciseInfo!!.averageAccuracy * 100)}%"
        }
        view?.findViewById<FrameLayout>(HomeworkId.resultFl)?.apply {
            addView(resultView)
            visibility = View.VISIBLE
        }


    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

    /**
     * Statuses 1 and 2 both hide the result frame and every explanation view; 4 shows them and
     * builds the result from the cache; any other value changes nothing.
     */
    override fun updateViewByStatus(status: Int) {
        when (status) {
            1 -> {
                view?.findViewById<FrameLayout>(HomeworkId.resultFl)?.visibility = View.GONE
                view?.findViewById<DefaultItemView>(HomeworkId.rightAnswerView)?.visibility = View.GONE
                view?.findViewById<DefaultItemView>(HomeworkId.analysisView)?.visibility = View.GONE
                view?.findViewById<DefaultItemView>(HomeworkId.solutionView)?.visibility = View.GONE
                view?.findViewById<ExamPointsItemView>(HomeworkId.pointView)?.visibility = View.GONE

            }
            2 -> {
                view?.findViewById<FrameLayout>(HomeworkId.resultFl)?.visibility = View.GONE
                view?.findViewById<DefaultItemView>(HomeworkId.rightAnswerView)?.visibility = View.GONE
                view?.findViewById<DefaultItemView>(HomeworkId.analysisView)?.visibility = View.GONE
                view?.findViewById<DefaultItemView>(HomeworkId.solutionView)?.visibility = View.GONE
                view?.findViewById<ExamPointsItemView>(HomeworkId.pointView)?.visibility = View.GONE
            }
            4 -> {
                showResultView()
                // The options are marked in a second cache lookup: the stored studentAnswer JSON
                // is parsed by AnswerInfoConverter, and a missing record or answer yields an empty
                // list, so no user choice is marked.
                ExerciseCacheHelper.getExerciseInfo(exerciseInfo!!.questionId) { exercise ->
                    val optionLayout = view?.findViewById<OptionsLayout>(HomeworkId.optionLayout)!!
                    optionLayout.showResult(exerciseHelper?.rightAnswers() ?: listOf()
                            , exercise?.studentAnswer?.let { AnswerInfoConverter().fromJson(it) } ?: listOf())
                }
                view?.findViewById<DefaultItemView>(HomeworkId.rightAnswerView)?.visibility = View.VISIBLE
                view?.findViewById<DefaultItemView>(HomeworkId.analysisView)?.visibility = View.VISIBLE
                view?.findViewById<DefaultItemView>(HomeworkId.solutionView)?.visibility = View.VISIBLE
                view?.findViewById<ExamPointsItemView>(HomeworkId.pointView)?.visibility = View.VISIBLE
            }
        }

    }

    /**
     * Reports 1 when there is no cached record or its studentAnswer parses to an empty list, and 2
     * otherwise; the result arrives through onGetStatus rather than as a return value.
     */
    private fun getStatusByLocalData(onGetStatus: (Int) -> Unit) {
        ExerciseCacheHelper.getExerciseInfo(exerciseInfo!!.questionId) { exercise ->
            val status = if (exercise == null ||
                    AnswerInfoConverter().fromJson(exercise.studentAnswer).isEmpty()) {
                //未做过
                1
            } else {
                //做过
                2
            }
            onGetStatus(status)
        }
    }

    companion object {
        /**
         * exerciseInfo must be set here, or onActivityCreated binds nothing; the curPracticeStatus
         * passed in is later overwritten there, either with 4 or with the status read from the
         * cache.
         */
        fun newInstance(exerciseInfo: ExerciseInfo,
                        entranceType: Int,
                        curPracticeStatus: Int) =
                ObjectivePracticeFragment().apply {
                    this@apply.curPracticeStatus = curPracticeStatus
                    this@apply.entranceType = entranceType
                    this@apply.exerciseInfo = exerciseInfo
                }
    }

}
