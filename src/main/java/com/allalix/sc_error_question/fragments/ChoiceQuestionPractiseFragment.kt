/*
 * Shows one choice question for practice and reports each answer along with the time spent on it.
 * onViewCreated reads the question and any earlier answer from data, then renders the stem. It
 * builds the options, and their selection callback adds the time since the mark held in
 * DoPractiseActivity to a per-question total. onResume sets that mark and each selection resets
 * it. A fragment not built through create keeps callbacks that do nothing.
 */
package com.allalix.sc_error_question.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.allalix.fudao.homework.HomeworkLayout
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.KbStemOptions
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.WrapperQuestionAndAnswer
import com.allalix.sc_error_question.activitys.DoPractiseActivity
import com.allalix.sc_error_question.utils.KbHelper
import com.allalix.sc_error_question.views.QuestionOptionViewHelper
import kotlinx.android.synthetic.main.fragment_choice_ques_prac_layout.*

class ChoiceQuestionPractiseFragment : ErrorQuestionDataFragment<WrapperQuestionAndAnswer>() {
    // 计时结果
    private val durationMap = mutableMapOf<String, Long>()
    // 题目id
    private var quesId = ""
    // 回答回调
    private var answerBlockBack: (String, String, List<String>) -> Unit = { _, _, _ -> }
    // 计时结果暂存的回调
    private var timeCostBack: (timeCosts: Map<String, Long>) -> Unit = { _ -> }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?): View? {
        return inflater.inflate(HomeworkLayout.fragment_choice_ques_prac_layout, container, false)
    }

    override fun onResume() {
        super.onResume()
        // Time before this resume that no selection ended is not counted, because the option
        // callback measures from this new mark.
        DoPractiseActivity.setLatestTime(System.currentTimeMillis())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // If data is unset, nothing is rendered and no answer or timing callback is wired.
        data?.apply {
            quesId = questions.question.id.toString()
            tvQuestionType.text = questions.question.type
            updateSourceShowStyle(tvQuestionType, true)
            // Seeds the total with a saved answer's duration, so reopening a question keeps adding
            // to its earlier time.
            durationMap[quesId] = answers?.duration ?: 0
            ratingBar.setStar(questions.question.difficulty)
            watchBigPic(content_tv)
            val question = questions.question
            KbHelper.showStems(question, content_tv) { options ->
                val optionHelper = QuestionOptionViewHelper()
                // The last argument is true only for questionStyle 1, and the callback receives
                // the positions of the selected options.
                optionHelper.parseOption(options_ll, options, false,
                        questions.questionStyle == 1) {
                    // Adds the time since the last mark, e.g. a seed of 5000 with the mark at
                    // 10000 and a selection at 13000 gives 8000. A further selection at 14000
                    // gives 9000.
                    durationMap[quesId] = durationMap[quesId]
                            ?.plus((System.currentTimeMillis() - DoPractiseActivity.getLatestTime()))
                            ?: (System.currentTimeMillis() - DoPractiseActivity.getLatestTime())
                    // The whole map is passed, not just this question's entry.
                    timeCostBack(durationMap)
                    DoPractiseActivity.setLatestTime(System.currentTimeMillis())
                    // Only questionStyle 2 reports as "choice_muti"; every other style, including
                    // 1, reports as "choice".
                    if (questions.questionStyle != 2) {
                        answerBlockBack("choice", quesId, selectedOptionKeys(options, it))
                    } else {
                        answerBlockBack("choice_muti", quesId, selectedOptionKeys(options, it))
                    }
                }

                // Restores the saved answer's selections; with no answer an empty list is passed.
                optionHelper.setUserAnswer(options_ll, answers?.answerInfo ?: emptyList())
            }
        }
    }

    // Keys follow the order of sortedOptions, not of indexes, and repeated or out-of-range indexes
    // add nothing. For example, indexes [2, 0] over keys A, B, C give [A, C].
    private fun selectedOptionKeys(opts: KbStemOptions, indexes: List<Int>): List<String> {
        val keys = mutableListOf<String>()
        opts.sortedOptions.forEachIndexed { index, option ->
            if (indexes.contains(index)) {
                keys.add(option.key)
            }
        }

        return keys
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        /**
         * Callbacks are kept only in fields, and the arguments Bundle is left empty.
         */
        fun create(answerBack: (String, String, List<String>) -> Unit = { _, _, _ -> },
                   tcb: (timeCosts: Map<String, Long>) -> Unit = {})
                : ChoiceQuestionPractiseFragment {
            return ChoiceQuestionPractiseFragment().apply {
                this.answerBlockBack = answerBack
                this.timeCostBack = tcb
                arguments = Bundle()
            }
        }
    }
}
