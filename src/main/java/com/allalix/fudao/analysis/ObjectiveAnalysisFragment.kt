/*
 * Fills a choice question's analysis page from the exercise and helper it inherits: bind draws the
 * stem and the options with right and picked answers marked, then bindParts fills the answer,
 * analysis, solution and knowledge-point rows. SubjectAnalysisFragment overrides bind but reuses
 * bindParts.
 */
package com.allalix.fudao.analysis

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.allalix.fudao.R
import com.allalix.fudao.exercise.ExerciseInfo
import com.allalix.fudao.exercise.OptionsLayout
import com.allalix.fudao.exercise.view.default_.DefaultItemView
import com.allalix.fudao.exercise.view.default_.DefaultOptionView
import com.allalix.fudao.exercise.view.default_.DefaultStemView
import com.allalix.fudao.view.ExamPointsItemView
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.KbStemOptions
import org.jetbrains.anko.dip

/**
 * A choice question's analysis: the options marked right and picked, the right answer, the
 * analysis, the solution and the knowledge points.
 */
open class ObjectiveAnalysisFragment : AnalysisBaseFragment() {

    companion object {
        /**
         * The exercise is set as a property on the new instance, not put into arguments.
         */
        fun newInstance(exerciseInfo: ExerciseInfo) = ObjectiveAnalysisFragment().apply { this.exerciseInfo = exerciseInfo }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater.inflate(R.layout.fragment_question_analysis, container, false)

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Binding waits for onActivityCreated, when the view exists and requireContext() can be
        // used.
        view?.let { bind(it) }
    }

    protected open fun bind(view: View) {
        val info = exerciseInfo ?: return
        // Without the exercise or its helper nothing on the page is bound.
        val helper = exerciseHelper ?: return
        helper.bindStem(view.findViewById<DefaultStemView>(R.id.stemView))
        view.findViewById<OptionsLayout>(R.id.optionLayout).apply {
            // Options are spaced 10dp apart; missing stem options fall back to an empty
            // KbStemOptions, and the last flag is true only when questionType() is 1.
            initOptions({ DefaultOptionView(requireContext()) }, requireContext().dip(10), info.questionId,
                    helper.stemOptions() ?: KbStemOptions(), true, helper.questionType() == 1)
            showResult(helper.rightAnswers(), info.studentAnswers)
        }
        bindParts(view)
    }

    protected fun bindParts(view: View) {
        val info = exerciseInfo ?: return
        val helper = exerciseHelper ?: return
        // The student's answers are handed over as a new ArrayList copy.
        helper.bindMyAnswer(view.findViewById<DefaultItemView>(R.id.myAnswerView), "我的答案", ArrayList(info.studentAnswers))
        helper.bindRightAnswer(view.findViewById<DefaultItemView>(R.id.rightAnswerView), "正确答案")
        helper.bindAnalysis(view.findViewById<DefaultItemView>(R.id.analysisView), "解析")
        helper.bindSolution(view.findViewById<DefaultItemView>(R.id.solutionView), "解答")
        val points = view.findViewById<ExamPointsItemView>(R.id.pointView)
        points.showPoints(helper.bindExamPoints(points, "考点"))
    }
}
