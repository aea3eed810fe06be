/*
 * Shows the detail page for one wrong subjective question: its source label, difficulty stars,
 * stem, the student's own answers, an analysis, the correct answer and knowledge points.
 * onCreateView inflates the layout and stores its root in rootView. onViewCreated then reads the
 * inherited data and picks the question object by questionSource: question for 1, customQuestion
 * for 2, hfsQuestion for any other value. Each section is a view holder built on the activity and
 * rootView, filled, then attached to its container in the layout. If data, the activity or
 * rootView is null, nothing is filled in.
 */
package com.allalix.sc_error_question.fragments

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.allalix.fudao.homework.R
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.ErrorQuestionAnalaySisEntity
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.SubjectTypeDef
import com.allalix.fudao.exercise.view.MyAnswerVh
import com.allalix.sc_error_question.utils.KbHelper
import com.allalix.sc_error_question.views.ContentSteamVh
import com.allalix.sc_error_question.views.KnowledgePointPartVh
import com.allalix.sc_error_question.views.ProblemAnalayVh
import kotlinx.android.synthetic.main.fragment_subject_error_problem_analay_detail.*

class SubjectiveQuestionsDataFragment :
        ErrorQuestionDataFragment<ErrorQuestionAnalaySisEntity>() {

    companion object {
        /**
         * Takes no arguments and sets no Bundle; the content shown comes from the inherited data
         * property, which is read in onViewCreated.
         */
        fun createFragment(): SubjectiveQuestionsDataFragment {
            return SubjectiveQuestionsDataFragment()
        }
    }

    // Set only in onCreateView and passed as the parent view to every view holder; while it is
    // null, onViewCreated skips all rendering.
    var rootView: ViewGroup? = null

    // Builds a new list with selfAnswer first, then each inner list of otherAnswers in order;
    // duplicates and empty strings are kept. For example, ["A"] and [["B","C"],["D"]] give
    // ["A","B","C","D"], and empty inputs give an empty list.
    private fun mergeAnswerLists(
            selfAnswer: List<String>,
            otherAnswers: List<List<String>>): List<String> {
        return mutableListOf<String>().apply {
            with(selfAnswer) {
                addAll(this)
            }
            for (each in otherAnswers) {
                with(each) {
                    addAll(each)
                }
            }
        }
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false so the fragment framework adds the view itself; the cast throws if
        // the layout's root is not a ViewGroup.
        rootView =
                inflater.inflate(R.layout.fragment_subject_error_problem_analay_detail, container, false) as ViewGroup
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The three nested lets mean a missing data, a detached activity or an uninflated root
        // leaves the layout unfilled rather than failing.
        data?.let { data ->
            activity?.let { activity ->
                rootView?.let { rootView ->
                    tv_from.apply {
                        text = data.mistakeName
                        // Passes the source TextView and a true flag to the inherited styling
                        // method.
                        updateSourceShowStyle(this, true)
                    }
                    // the question source decides which question object holds the content
                    when (data.questionSource) {
                        // Source 1 draws the stem through KbHelper.showStems into the holder's
                        // content view after the holder is attached; the other sources hand data
                        // to updateData before attaching.
                        1 -> {
                            ratingBar.setStar(data.question.difficulty)
                            ContentSteamVh(activity, rootView).apply {
                                attachTo(content_tv)
                                KbHelper.showStems(data.question, contentView())
                            }
                            MyAnswerVh(activity, rootView).apply {
                                setTitle("我的答案")
                                // TextUtils.isEmpty treats null and "" alike, so ["x", "", "y"] is
                                // shown as ["x", "y"]; the same filter is repeated in all three
                                // branches.
                                setAnswers(mutableListOf<String>().apply {
                                    with(data.studentAnswers) {
                                        forEach { answer ->
                                            if (!TextUtils.isEmpty(answer)) {
                                                add(answer)
                                            }
                                        }
                                    }
                                })
                                attachTo(my_answer)
                            }
                            // Visibility is set on both paths, so an exam source hides the
                            // analysis container and every other source shows it.
                            if (data.sourceType == "exam") {
                                container_analaysis.visibility = View.GONE
                            } else {
                                container_analaysis.visibility = View.VISIBLE
                                ProblemAnalayVh(activity, rootView).apply {
                                    setTitle("题目解析")
                                    // The second argument is true only when
                                    // SubjectTypeDef.parseReverse of the subject returns 3; the
                                    // correct-answer section below uses the same test.
                                    updateData(KbHelper
                                            .transExplanationFromSorl(data.question.blocks.explanations,
                                                    SubjectTypeDef.parseReverse(data.question.subject) == 3))
                                    setWaiteMsg("题目解析正在建设中~")
                                    attachTo(container_analaysis)
                                }
                            }
                            // The correct-answer section is built for every source, exam or not.
                            ProblemAnalayVh(activity, rootView).apply {
                                setTitle("正确答案")
                                updateData(KbHelper
                                        .transAnswersFromSolr(data.question.blocks.answers,
                                                SubjectTypeDef.parseReverse(data.question.subject) == 3))
                                setWaiteMsg("答案正在补充中~")
                                attachTo(container_right_answer)
                            }
                            KnowledgePointPartVh(activity, rootView).apply {
                                setTitle("知识要点")
                                // Knowledge points from this source pass through KbHelper.transKbs
                                // before reaching the holder.
                                updateData(KbHelper.transKbs(data.question
                                        .knowledges))
                                setWaiteMsg("老师正在分析中，先去看看其他错题吧~")
                                attachTo(container_knowledge_point)
                            }
                        }
                        // Source 2 sends its fields straight to the holders: the stem comes from
                        // url, the analysis and answers go through updateAnalysis and
                        // updateAnswers, and knowledge points skip KbHelper.
                        2 -> {
                            ratingBar.setStar(data.customQuestion.difficulty)
                            ContentSteamVh(activity, rootView).apply {
                                updateData(data.customQuestion.url)
                                attachTo(content_tv)
                            }
                            MyAnswerVh(activity, rootView).apply {
                                setTitle("我的答案")
                                setAnswers(mutableListOf<String>().apply {
                                    with(data.studentAnswers) {
                                        forEach { answer ->
                                            if (!TextUtils.isEmpty(answer)) {
                                                add(answer)
                                            }
                                        }
                                    }
                                })
                                attachTo(my_answer)
                            }
                            if (data.sourceType == "exam") {
                                container_analaysis.visibility = View.GONE
                            } else {
                                container_analaysis.visibility = View.VISIBLE
                                ProblemAnalayVh(activity, rootView).apply {
                                    setTitle("题目解析")
                                    // Unlike source 1, the analysis is handed over as stored, with
                                    // no subject-based conversion.
                                    updateAnalysis(data.customQuestion.analysis)
                                    setWaiteMsg("题目解析正在建设中~")
                                    attachTo(container_analaysis)
                                }
                            }
                            ProblemAnalayVh(activity, rootView).apply {
                                setTitle("正确答案")
                                updateAnswers(data.customQuestion.answers)
                                setWaiteMsg("答案正在补充中~")
                                attachTo(container_right_answer)
                            }
                            KnowledgePointPartVh(activity, rootView).apply {
                                setTitle("知识要点")
                                // relatedKnowledgePoints is passed to updateData without transKbs,
                                // unlike sources 1 and 3.
                                updateData(data.customQuestion.relatedKnowledgePoints)
                                setWaiteMsg("老师正在分析中，先去看看其他错题吧~")
                                attachTo(container_knowledge_point)
                            }
                        }
                        else -> {
                            // Any questionSource other than 1 or 2 lands here, including 0 or an
                            // unknown code.
                            ratingBar.setStar(data.hfsQuestion.difficulty)
                            ContentSteamVh(activity, rootView).apply {
                                updateData(data.hfsQuestion.urls)
                                attachTo(content_tv)
                            }
                            MyAnswerVh(activity, rootView).apply {
                                setTitle("我的答案")
                                setAnswers(mutableListOf<String>().apply {
                                    with(data.studentAnswers) {
                                        forEach { answer ->
                                            if (!TextUtils.isEmpty(answer)) {
                                                add(answer)
                                            }
                                        }
                                    }
                                })
                                attachTo(my_answer)
                            }
                            // Only this branch also toggles the knowledge-point container: exam
                            // shows it, any other source hides it. The holder below is attached
                            // either way, so it only appears for exam sources.
                            if (data.sourceType == "exam") {
                                container_analaysis.visibility = View.GONE
                                container_knowledge_point.visibility = View.VISIBLE
                            } else {
                                container_knowledge_point.visibility = View.GONE
                                container_analaysis.visibility = View.VISIBLE
                                ProblemAnalayVh(activity, rootView).apply {
                                    setTitle("题目解析")
                                    // An empty list is always passed here, so no explanation data
                                    // reaches this section for this source.
                                    updateData(emptyList())
                                    setWaiteMsg("题目解析正在建设中~")
                                    attachTo(container_analaysis)
                                }
                            }

                            ProblemAnalayVh(activity, rootView).apply {
                                setTitle("正确答案")
                                // Null answer lists become empty before merging. For example,
                                // answer ["B"] with xbAnswers [["C"]] yields ["B","C"], and both
                                // null give an empty list.
                                updateAnswers(mergeAnswerLists(data.hfsQuestion.answer
                                        ?: emptyList(), data.hfsQuestion.xbAnswers
                                        ?: emptyList()))
                                setWaiteMsg("答案正在补充中~")
                                attachTo(container_right_answer)
                            }
                            KnowledgePointPartVh(activity, rootView).apply {
                                setTitle("知识要点")
                                // As with source 1, knowledges goes through KbHelper.transKbs
                                // before display.
                                updateData(KbHelper.transKbs(data.hfsQuestion
                                        .knowledges))
                                setWaiteMsg("老师正在分析中，先去看看其他错题吧~")
                                attachTo(container_knowledge_point)
                            }
                        }
                    }

                }
            }
        }
    }
}
