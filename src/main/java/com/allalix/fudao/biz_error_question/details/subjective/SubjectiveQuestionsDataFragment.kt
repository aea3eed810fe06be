/*
 * Renders the detail page of one wrong question: its source name, difficulty stars, question
 * content, the student's answers, analysis, correct answer and knowledge points. onCreateView
 * inflates the layout and keeps it in rootView. onViewCreated then reads the inherited data and
 * fills the page along one of three paths chosen by questionSource: 2 reads customQuestion, 1
 * reads question through KbHelper converters, and any other value reads hfsQuestion. Each section
 * after the rating bar is a holder object built with the activity and rootView, configured, and
 * attached to a container looked up by id. mergeLists flattens the two answer sources used by the
 * last path.
 */
package com.allalix.fudao.biz_error_question.details.subjective

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import com.allalix.fudao.R
import com.allalix.fudao.biz_error_question.details.ErrorQuestionDataFragment
import com.allalix.fudao.biz_error_question.utils.KbHelper
import com.allalix.fudao.biz_error_question.views.KnowledgePointPartVh
import com.allalix.fudao.biz_error_question.views.ProblemAnalayVh
import com.allalix.fudao.biz_error_question.views.QuestionContentView
import com.allalix.fudao.exercise.view.MyAnswerVh
import com.allalix.fudaoview.weight.AfdRatingBar
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.ErrorQuestionAnalaySisEntity
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.SubjectTypeDef

/**
 * The type argument fixes the type of the inherited data property that onViewCreated reads.
 */
class SubjectiveQuestionsDataFragment : ErrorQuestionDataFragment<ErrorQuestionAnalaySisEntity>() {

    companion object {
        /**
         * Sets no data itself, so onViewCreated returns early unless data has been supplied
         * through the base class before the view is created.
         */
        fun create(): SubjectiveQuestionsDataFragment {
            return SubjectiveQuestionsDataFragment()
        }
    }

    /**
     * Null until onCreateView runs; after that it is the parent ViewGroup passed to every section
     * holder.
     */
    var rootView: ViewGroup? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the fragment framework adds the returned view itself; the
        // cast requires the layout's root to be a ViewGroup, otherwise it throws
        // ClassCastException.
        rootView = inflater.inflate(R.layout.dialog_subjective_question_content_layout, container, false) as ViewGroup
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Copies the inherited property into a local so the null check below smart-casts it and
        // one snapshot is used for the whole page.
        val data = data
        // Nothing is drawn if any of these is missing; the activity!! and rootView!! calls below
        // depend on this check having passed.
        if (null == data || null == activity || null == rootView) return
        view.findViewById<TextView>(R.id.tv_from).apply {
            text = data.mistakeName
            updateSourceShowStyle(this, true)
        }
        // Picks the data source: 2 means customQuestion, 1 means question, and every other value,
        // including unexpected ones, falls through to hfsQuestion.
        when (data.questionSource) {
            2 -> {
                view.findViewById<AfdRatingBar>(R.id.raGrade).setStar(data.customQuestion.difficulty)
                QuestionContentView(activity!!, rootView!!).apply {
                    setUrl(data.customQuestion.url)
                    attachTo(view.findViewById<LinearLayout>(R.id.content_tv))
                }
                MyAnswerVh(activity!!, rootView!!).apply {
                    setTitle("我的答案")
                    // Keeps only non-empty answers; TextUtils.isEmpty also treats null as empty,
                    // so for example ["A", "", "C"] becomes ["A", "C"].
                    val source = arrayListOf<String>()
                    data.studentAnswers.forEach {
                        if (!TextUtils.isEmpty(it)) {
                            source.add(it)
                        }
                    }
                    setAnswers(source)
                    attachTo(view.findViewById<LinearLayout>(R.id.my_answer))
                }
                // For exam sources the analysis container is hidden and no analysis holder is
                // built, while the correct answer and knowledge points are still filled in below.
                if (data.sourceType == "exam") {
                    view.findViewById<FrameLayout>(R.id.container_analaysis).visibility = View.GONE
                } else {
                    view.findViewById<FrameLayout>(R.id.container_analaysis).visibility = View.VISIBLE
                    ProblemAnalayVh(activity!!, rootView!!).apply {
                        setTitle("题目解析")
                        setContentText(data.customQuestion.analysis)
                        setEmptyHint("题目解析正在建设中~")
                        attachTo(view.findViewById<FrameLayout>(R.id.container_analaysis))
                    }
                }
                ProblemAnalayVh(activity!!, rootView!!).apply {
                    setTitle("正确答案")
                    setContentList(data.customQuestion.answers)
                    setEmptyHint("答案正在补充中~")
                    attachTo(view.findViewById<FrameLayout>(R.id.container_right_answer))
                }
                KnowledgePointPartVh(activity!!, rootView!!).apply {
                    setTitle("知识要点")
                    setKnowledgePoints(data.customQuestion.relatedKnowledgePoints)
                    setEmptyHint("老师正在分析中，先去看看其他错题吧~")
                    attachTo(view.findViewById<FrameLayout>(R.id.container_knowledge_point))
                }
            }
            1 -> {
                view.findViewById<AfdRatingBar>(R.id.raGrade).setStar(data.question.difficulty)
                // The holder is kept in a variable because KbHelper.showQuestion writes the
                // question into its content text after it has been attached.
                val contentView = QuestionContentView(activity!!, rootView!!).apply {
                    attachTo(view.findViewById<LinearLayout>(R.id.content_tv))
                }
                KbHelper.showQuestion(data.question, contentView.getContentText())
                MyAnswerVh(activity!!, rootView!!).apply {
                    setTitle("我的答案")
                    val source = arrayListOf<String>()
                    data.studentAnswers.forEach {
                        if (!TextUtils.isEmpty(it)) {
                            source.add(it)
                        }
                    }
                    setAnswers(source)
                    attachTo(view.findViewById<LinearLayout>(R.id.my_answer))
                }
                if (data.sourceType == "exam") {
                    view.findViewById<FrameLayout>(R.id.container_analaysis).visibility = View.GONE
                } else {
                    view.findViewById<FrameLayout>(R.id.container_analaysis).visibility = View.VISIBLE
                    ProblemAnalayVh(activity!!, rootView!!).apply {
                        setTitle("题目解析")
                        // The second argument is true only when SubjectTypeDef.parseReverse
                        // returns 3 for the question's subject; the same test is applied to the
                        // answers below.
                        setContentBlocks(KbHelper.toExplanationContents(data.question.blocks.explanations, SubjectTypeDef.parseReverse(data.question.subject) == 3))
                        setEmptyHint("题目解析正在建设中~")
                        attachTo(view.findViewById<FrameLayout>(R.id.container_analaysis))
                    }
                }
                ProblemAnalayVh(activity!!, rootView!!).apply {
                    setTitle("正确答案")
                    setContentBlocks(KbHelper.toAnswerContents(data.question.blocks.answers, SubjectTypeDef.parseReverse(data.question.subject) == 3))
                    setEmptyHint("答案正在补充中~")
                    attachTo(view.findViewById<FrameLayout>(R.id.container_right_answer))
                }
                KnowledgePointPartVh(activity!!, rootView!!).apply {
                    setTitle("知识要点")
                    setKnowledgePoints(KbHelper.toKnowledgePoints(data.question.knowledges))
                    setEmptyHint("老师正在分析中，先去看看其他错题吧~")
                    attachTo(view.findViewById<FrameLayout>(R.id.container_knowledge_point))
                }
            }
            else -> {
                // Fallback path: every section reads from hfsQuestion, and the answers come from
                // two lists merged together.
                view.findViewById<AfdRatingBar>(R.id.raGrade).setStar(data.hfsQuestion.difficulty)
                QuestionContentView(activity!!, rootView!!).apply {
                    setUrls(data.hfsQuestion.urls)
                    attachTo(view.findViewById<LinearLayout>(R.id.content_tv))
                }
                MyAnswerVh(activity!!, rootView!!).apply {
                    setTitle("我的答案")
                    val source = arrayListOf<String>()
                    data.studentAnswers.forEach {
                        if (!TextUtils.isEmpty(it)) {
                            source.add(it)
                        }
                    }
                    setAnswers(source)
                    attachTo(view.findViewById<LinearLayout>(R.id.my_answer))
                }
                // Unlike the other two paths, this one also toggles the knowledge-point container:
                // it is shown for exam sources and hidden otherwise.
                if (data.sourceType == "exam") {
                    view.findViewById<FrameLayout>(R.id.container_analaysis).visibility = View.GONE
                    view.findViewById<FrameLayout>(R.id.container_knowledge_point).visibility = View.VISIBLE
                } else {
                    view.findViewById<FrameLayout>(R.id.container_knowledge_point).visibility = View.GONE
                    view.findViewById<FrameLayout>(R.id.container_analaysis).visibility = View.VISIBLE
                    ProblemAnalayVh(activity!!, rootView!!).apply {
                        setTitle("题目解析")
                        // This path has no analysis data, so the holder always gets an empty list.
                        setContentList(listOf<String>())
                        setEmptyHint("题目解析正在建设中~")
                        attachTo(view.findViewById<FrameLayout>(R.id.container_analaysis))
                    }
                }
                ProblemAnalayVh(activity!!, rootView!!).apply {
                    setTitle("正确答案")
                    // The elvis operators turn null lists into empty ones, so mergeLists never
                    // takes its null branch here; for example answer ["A"] with xbAnswers
                    // [["B","C"],["D"]] gives ["A","B","C","D"], and a null answer leaves only the
                    // flattened xbAnswers.
                    setContentList(mergeLists(data.hfsQuestion.answer ?: listOf<String>(), data.hfsQuestion.xbAnswers ?: listOf<List<String>>()))
                    setEmptyHint("答案正在补充中~")
                    attachTo(view.findViewById<FrameLayout>(R.id.container_right_answer))
                }
                KnowledgePointPartVh(activity!!, rootView!!).apply {
                    setTitle("知识要点")
                    setKnowledgePoints(KbHelper.toHfsKnowledgePoints(data.hfsQuestion.knowledges))
                    setEmptyHint("老师正在分析中，先去看看其他错题吧~")
                    attachTo(view.findViewById<FrameLayout>(R.id.container_knowledge_point))
                }
            }
        }
    }

    /**
     * Only delegates to the base class; rootView is not cleared, so it still refers to the last
     * inflated layout after the view is destroyed.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Returns an empty list if either argument is null; otherwise it returns list1 followed by
     * each inner list of list2 in order, skipping null inner lists and keeping duplicates.
     */
    private fun mergeLists(list1: List<String>?, list2: List<List<String>>?): List<String> {
        val merged: MutableList<String> = mutableListOf()
        if (list1 != null && list2 != null) {
            merged.addAll(list1)
            list2.forEach {
                if (it != null) {
                    merged.addAll(it)
                }
            }
            return merged
        }
        return emptyList()
    }

}
