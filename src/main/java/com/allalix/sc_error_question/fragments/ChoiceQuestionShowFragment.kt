/*
 * Shows a choice question read-only, with its correct answer and explanation. onViewCreated fills
 * in type and difficulty, then renders the stem into a ContentSteamVh attached to content_steam.
 * It lists the options and marks the correct answers against studentAnswers. Two ProblemAnalayVh
 * panels, one for the explanation and one for the correct answer, are filled from the question's
 * blocks and attached to their containers. Every view helper is built on the activity and the root
 * view kept from onCreateView.
 */
package com.allalix.sc_error_question.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.allalix.fudao.homework.HomeworkLayout
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.PracticeShowQuestionInfo
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.SubjectTypeDef
import com.allalix.sc_error_question.utils.KbHelper
import com.allalix.sc_error_question.views.ContentSteamVh
import com.allalix.sc_error_question.views.ProblemAnalayVh
import com.allalix.sc_error_question.views.QuestionOptionViewHelper
import kotlinx.android.synthetic.main.fragment_error_problem_show_choice.*

class ChoiceQuestionShowFragment : ErrorQuestionDataFragment<PracticeShowQuestionInfo>() {
    // Set in onCreateView so the view helpers can be built on it; it is null before then.
    var rootView: ViewGroup? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        rootView = (inflater.inflate(HomeworkLayout.fragment_error_problem_show_choice, container, false) as ViewGroup)
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        data?.apply {
            // Both are dereferenced with !! below, so nothing is rendered unless both are present.
            if (activity != null && rootView != null) {
                tvQuestionType.text = questionDetail.type
                updateSourceShowStyle(tvQuestionType, true)
                ratingBar.setStar(questionDetail.difficulty)
                val contentSteamVh = ContentSteamVh(activity!!, rootView!!).apply {
                    attachTo(content_steam)
                }

                // Options come from the stem callback. Marking runs after parsing on the same
                // options_ll, using the answers block converted to a list and studentAnswers.
                KbHelper.showStems(questionDetail, contentSteamVh.contentView()) {
                    val optionHelper = QuestionOptionViewHelper()
                    optionHelper.parseOption(options_ll, it)

                    optionHelper.setRightAnswers(options_ll,
                        questionDetail.blocks.answers.convert2List(), studentAnswers)
                }

                ProblemAnalayVh(activity!!, rootView!!).apply {
                    setTitle("题目解析")
                    // The flag is true only when the subject parses back to 3, and the answer
                    // panel below uses the same test.
                    updateData(KbHelper.transExplanationFromSorl(questionDetail.blocks.explanations,
                            SubjectTypeDef.parseReverse(questionDetail.subject)
                                    == 3))
                    // Sets the panel's waiting message, which reads that the analysis is still
                    // being built.
                    setWaiteMsg("题目解析正在建设中~")
                    attachTo(container_analaysis)
                }

                ProblemAnalayVh(activity!!, rootView!!).apply {
                    setTitle("正确答案")
                    updateData(KbHelper.transAnswersFromSolr(questionDetail.blocks.answers,
                            SubjectTypeDef.parseReverse(questionDetail.subject)
                                    == 3))
                    // Sets the waiting message, which reads that the answer is still being added.
                    setWaiteMsg("答案正在补充中~")
                    attachTo(container_right_answer)
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        /**
         * Takes no arguments; the question is read from data in onViewCreated.
         */
        fun newInstance() : ChoiceQuestionShowFragment {
            return ChoiceQuestionShowFragment()
        }
    }
}
