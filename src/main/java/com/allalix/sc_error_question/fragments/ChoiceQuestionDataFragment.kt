/*
 * Renders one choice question's detail: difficulty stars, stem, options with the right and student
 * answers marked, and three blocks for analysis, right answer and knowledge points. onCreateView
 * inflates the layout and keeps its root in rootView, and onViewCreated then reads the inherited
 * data and fills every part from it. The value of questionSource picks one of three sub-objects
 * (question, customQuestion or hfsQuestion) to feed all parts. Each branch builds fresh view
 * holders from activity and rootView and attaches them to fixed containers. For source 1 the
 * options are filled only inside the KbHelper.showStems callback, while the other two sources
 * build them at once.
 */
package com.allalix.sc_error_question.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.allalix.fudao.homework.HomeworkId
import com.allalix.fudao.homework.HomeworkLayout
import com.allalix.fudaoview.weight.AfdRatingBar
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.ErrorQuestionAnalaySisEntity
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.SubjectTypeDef
import com.allalix.sc_error_question.utils.KbHelper
import com.allalix.sc_error_question.views.ContentSteamVh
import com.allalix.sc_error_question.views.KnowledgePointPartVh
import com.allalix.sc_error_question.views.ProblemAnalayVh
import com.allalix.sc_error_question.views.QuestionOptionViewHelper

/**
 * Everything is built in onViewCreated, so each newly created view of this fragment gets its
 * content built again from data.
 */
class ChoiceQuestionDataFragment : ErrorQuestionDataFragment<ErrorQuestionAnalaySisEntity>() {


    /**
     * Set in onCreateView and passed as the parent to every view holder below; the rootView!! uses
     * rely on onCreateView having run first.
     */
    var rootView: ViewGroup? = null

    companion object {
        /**
         * Puts nothing in a Bundle; the entity shown is the one onViewCreated finds in data.
         */
        fun newInstance(): ChoiceQuestionDataFragment {
            return ChoiceQuestionDataFragment()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false, so the fragment system adds the returned view to container rather
        // than inflate doing it.
        rootView = inflater.inflate(HomeworkLayout.fragment_error_problem_analay_detail, container, false) as ViewGroup
        return rootView
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // When data is null none of the views below are touched and the layout stays as inflated.
        data?.let { data ->
            val tvFrom = view!!.findViewById<TextView>(HomeworkId.tv_from)
            tvFrom.text = data.mistakeName
            // The flag is always true here, so the red variant from the base class is never chosen
            // by this fragment.
            updateSourceShowStyle(view!!.findViewById<TextView>(HomeworkId.tv_from), true)

            // question source: 1 = knowledge base question, 2 = custom question, otherwise hfs question
            when (data.questionSource) {
                1 -> {
                    // Each branch reads difficulty from its own sub-object and ignores the other
                    // two.
                    view!!.findViewById<AfdRatingBar>(HomeworkId.ratingBar).setStar(data.question.difficulty)

                    //stream view
                    val contentSteamVh = ContentSteamVh(activity!!, rootView!!)
                    // The stem holder is attached before showStems writes into its contentView, so
                    // the stem container is in place before any content arrives.
                    contentSteamVh.attachTo(view!!.findViewById<LinearLayout>(HomeworkId.content_steam))
                    // the stems are shown by KbHelper, the options come back through the callback
                    KbHelper.showStems(data.question, contentSteamVh.contentView()) {
                        //option
                        val questionOptionViewHelper = QuestionOptionViewHelper()
                        // This runs only when KbHelper invokes the callback, so view!!
                        // needs the view to still exist at that point.
                        val optionsView = view!!.findViewById<LinearLayout>(HomeworkId.options_ll)
                        // Both calls act on the same options_ll container, and setRightAnswers
                        // runs right after parseOption has built the options from the callback
                        // argument.
                        questionOptionViewHelper.parseOption(optionsView, it)
                        questionOptionViewHelper.setRightAnswers(
                            view!!.findViewById<LinearLayout>(HomeworkId.options_ll),
                            data.question.blocks.answers.convert2List(),
                            data.studentAnswers
                        )
                    }

                    //question analysis
                    if (data.sourceType == "exam" && data.question.description.isEmpty()) {
                        // For exams the analysis block is hidden only when description is empty;
                        // outside exams it is shown even with an empty description.
                        view!!.findViewById<FrameLayout>(HomeworkId.container_analaysis).visibility = View.GONE
                    } else {
                        view!!.findViewById<FrameLayout>(HomeworkId.container_analaysis).visibility = View.VISIBLE
                        ProblemAnalayVh(activity!!, rootView!!).apply {
                            setTitle("题目解析")
                            // The flag is true only when SubjectTypeDef.parseReverse returns 3 for
                            // the subject; the same test is repeated for the answers below.
                            updateData(KbHelper.transExplanationFromSorl(data.question.blocks.explanations,
                                SubjectTypeDef.parseReverse(data.question.subject) == 3))
                            setWaiteMsg("题目解析正在建设中~")
                        }.attachTo(view!!.findViewById<FrameLayout>(HomeworkId.container_analaysis))
                    }

                    //right answer
                    ProblemAnalayVh(activity!!, rootView!!).apply {
                        setTitle("正确答案")
                        updateData(KbHelper.transAnswersFromSolr(data.question.blocks.answers,
                            SubjectTypeDef.parseReverse(data.question.subject) == 3))
                        setWaiteMsg("答案正在补充中~")
                    }.attachTo(view!!.findViewById<FrameLayout>(HomeworkId.container_right_answer))


                    //knowledge point layout
                    KnowledgePointPartVh(activity!!, rootView!!).apply {
                        setTitle("知识要点")
                        updateData(KbHelper.transKbs(data.question.knowledges))
                        setWaiteMsg("老师正在分析中，先去看看其他错题吧~")
                    }.attachTo(view!!.findViewById<FrameLayout>(HomeworkId.container_knowledge_point))
                }

                2 -> {
                    view!!.findViewById<AfdRatingBar>(HomeworkId.ratingBar).setStar(data.customQuestion.difficulty)

                    //stream view
                    val contentSteamVh = ContentSteamVh(activity!!, rootView!!)
                    // The custom stem is a url passed straight to the holder without KbHelper, so
                    // the options below are built synchronously and need no callback.
                    contentSteamVh.updateData(data.customQuestion.url)
                    contentSteamVh.attachTo(view!!.findViewById<LinearLayout>(HomeworkId.content_steam))

                    //option
                    val questionOptionViewHelper = QuestionOptionViewHelper()
                    val optionsView = view!!.findViewById<LinearLayout>(HomeworkId.options_ll)
                    // customQuestion.answers feeds both the option marking here and the
                    // right-answer block further down.
                    questionOptionViewHelper.createQuestionOptionView(optionsView, data.customQuestion.options)
                    questionOptionViewHelper.setRightAnswers(optionsView, data.customQuestion.answers, data.studentAnswers)

                    //question analysis
                    if (data.sourceType == "exam" && data.customQuestion.analysis.isEmpty()) {
                        view!!.findViewById<FrameLayout>(HomeworkId.container_analaysis).visibility = View.GONE
                    } else {
                        view!!.findViewById<FrameLayout>(HomeworkId.container_analaysis).visibility = View.VISIBLE
                        ProblemAnalayVh(activity!!, rootView!!).apply {
                            setTitle("题目解析")
                            updateAnalysis(data.customQuestion.analysis)
                            setWaiteMsg("题目解析正在建设中~")
                        }.attachTo(view!!.findViewById<FrameLayout>(HomeworkId.container_analaysis))
                    }

                    //right answer
                    ProblemAnalayVh(activity!!, rootView!!).apply {
                        setTitle("正确答案")
                        updateAnswers(data.customQuestion.answers)
                        setWaiteMsg("答案正在补充中~")
                    }.attachTo(view!!.findViewById<FrameLayout>(HomeworkId.container_right_answer))


                    //knowledge point layout
                    KnowledgePointPartVh(activity!!, rootView!!).apply {
                        setTitle("知识要点")
                        // Unlike the other two branches, relatedKnowledgePoints is handed to the
                        // holder as is, with no KbHelper conversion.
                        updateData(data.customQuestion.relatedKnowledgePoints)
                        setWaiteMsg("老师正在分析中，先去看看其他错题吧~")
                    }.attachTo(view!!.findViewById<FrameLayout>(HomeworkId.container_knowledge_point))

                }

                else -> {

                    view!!.findViewById<AfdRatingBar>(HomeworkId.ratingBar).setStar(data.hfsQuestion.difficulty)


                    //stream view
                    val contentSteamVh = ContentSteamVh(activity!!, rootView!!)
                    // This branch passes urls where the custom branch passes a single url.
                    contentSteamVh.updateData(data.hfsQuestion.urls)
                    contentSteamVh.attachTo(view!!.findViewById<LinearLayout>(HomeworkId.content_steam))


                    //option
                    val questionOptionViewHelper = QuestionOptionViewHelper()
                    val optionsView = view!!.findViewById<LinearLayout>(HomeworkId.options_ll)
                    // hfs options and answer are fed the same way as custom ones, with no callback
                    // step.
                    questionOptionViewHelper.createQuestionOptionView(optionsView, data.hfsQuestion.options)
                    questionOptionViewHelper.setRightAnswers(optionsView, data.hfsQuestion.answer, data.studentAnswers)


                    //question analysis
                    if (data.sourceType == "exam") {
                        view!!.findViewById<FrameLayout>(HomeworkId.container_analaysis).visibility = View.GONE
                    } else {
                        view!!.findViewById<FrameLayout>(HomeworkId.container_analaysis).visibility = View.VISIBLE
                        ProblemAnalayVh(activity!!, rootView!!).apply {
                            setTitle("题目解析")
                            updateData(null)
                            setWaiteMsg("题目解析正在建设中~")
                        }.attachTo(view!!.findViewById<FrameLayout>(HomeworkId.container_analaysis))
                    }

                    //right answer
                    ProblemAnalayVh(activity!!, rootView!!).apply {
                        setTitle("正确答案")
                        // The same answer value already drove setRightAnswers above, so both
                        // places show one source of truth.
                        updateAnswers(data.hfsQuestion.answer)
                        setWaiteMsg("答案正在补充中~")
                    }.attachTo(view!!.findViewById<FrameLayout>(HomeworkId.container_right_answer))


                    //knowledge point layout
                    KnowledgePointPartVh(activity!!, rootView!!).apply {
                        setTitle("知识要点")
                        // hfs knowledges are converted by KbHelper.transKbs just like those of
                        // knowledge-base questions.
                        updateData(KbHelper.transKbs(data.hfsQuestion.knowledges))
                        setWaiteMsg("老师正在分析中，先去看看其他错题吧~")
                    }.attachTo(view!!.findViewById<FrameLayout>(HomeworkId.container_knowledge_point))
                }
            }
        }
    }

    /**
     * Adds nothing beyond calling super.onDestroyView().
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }
}
