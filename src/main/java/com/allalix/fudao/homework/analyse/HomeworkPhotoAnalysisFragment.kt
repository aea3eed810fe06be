/*
 * Builds the read-only analysis page for one homework question by appending views, top to bottom,
 * to the `container` LinearLayout of the inflated layout. `setupContent` fixes that order: a
 * colored check-result banner (skipped when `isExpired`), then the reference-answer and
 * student-answer card, then a detail section that depends on `type`, and last the teacher's
 * comment. `showAnswer` switches on `type` 1–4 and, for type 4, on `questionStyle`. In each case
 * it chooses between LaTeX text, a "no answer" message or an image thumbnail that opens
 * `MultiplePreviewFragment`. The shared `homeworkQuestionDetail` supplies every value, and the
 * `!!` reads assume that `type` matches the non-null payload (`question`, `customQuestion`,
 * `hfsQuestion` or `ypQuestion`).
 */
package com.allalix.fudao.homework.analyse

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.allalix.hfs.fudao.widget.preview.MultiplePreviewFragment
import com.allalix.fudao.glide.showUrl
import com.allalix.fudao.homework.R
import com.allalix.fudao.homework.homework.question.HomeworkBaseQuestionFragment
import com.allalix.fudao.homework.widget.AnalysisItemListView
import com.allalix.hfs.fudao.extensions.view.onClick
import com.allalix.fudaoutil.extensions.view.setBackgroundCompat
import com.allalix.fudaoutil.extensions.view.setLayoutSize
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.HomeworkQuestionDetail
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.KbLatex
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.KbQuestion
import com.allalix.latex.Latex
import com.allalix.latex.LatexTextView
import com.allalix.latex.combineLatexSentence
import com.allalix.latex.toLatexes
import org.jetbrains.anko.dip
import org.jetbrains.anko.find

/**
 * 描述：解析
 */
class HomeworkPhotoAnalysisFragment : HomeworkBaseQuestionFragment() {
    /**
     * Picks which of the `xbAnswers` groups is shown. It is only ever incremented and is always
     * read modulo the group count, so it wraps around. With 3 groups, the value 4 selects group 1.
     */
    private var answerIndex = 0
    /**
     * Set by the caller before the content is built. `setupContent` reads it to skip the check
     * banner, and `showAnswer` reads it to choose the text shown when the student left no answer.
     */
    var isExpired = false
    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Numbers each inner list from 1 and separates entries with newlines, without a trailing
     * newline. Each inner list is printed with Kotlin's list `toString`, so [["A"],["B","C"]]
     * becomes "1,  [A] " then a newline, then "2,  [B, C] ".
     */
    private fun formatAnswerList(list: List<List<String>>): String {
        var builder = StringBuilder()
        list.forEachIndexed { index, value ->
            builder.append("${index + 1}" + ",  " + value + " ")
            if (index != list.size - 1) {
                builder.append("\n")
            }
        }
        return builder.toString()
    }
    private fun showAnswer() {
        // Inflated with a null parent, so the card gets no layout params until it is appended to
        // `container` at the end of this method.
        var answerView = View.inflate(activity, R.layout.homework_recycle_item_student_answer, null)
        if (homeworkQuestionDetail.type == 1) {
            answerView.find<TextView>(R.id.right_answer_desTv).text = "【正确答案】"
            answerView.find<TextView>(R.id.changeAnswerTv).visibility = View.GONE
            answerView.find<FrameLayout>(R.id.right_answerRv).visibility = View.GONE
            answerView.find<LatexTextView>(R.id.right_answerTv).visibility = View.VISIBLE
            // Type 1: each answer string is parsed into LaTeX pieces, and all the pieces are
            // joined in order into one list for a single text view.
            if (homeworkQuestionDetail.question!!.blocks.answers.isEmpty()) {
                answerView.find<LatexTextView>(R.id.right_answerTv).text = "暂无答案"
            } else {
                var latexList = ArrayList<Latex>()
                homeworkQuestionDetail.question!!.blocks.answers.forEach {
                    toLatexes(it).forEach {
                        latexList.add(it)
                    }
                }
                answerView.find<LatexTextView>(R.id.right_answerTv).setLatexs(latexList)
            }
        } else if (homeworkQuestionDetail.type == 2) {
            answerView.find<TextView>(R.id.right_answer_desTv).text = "【正确答案】"
            answerView.find<TextView>(R.id.changeAnswerTv).visibility = View.GONE
            // Type 2: the first answer image serves as the thumbnail, and the count label shows
            // how many images there are. Tapping the thumbnail previews a copy of the whole list.
            if (homeworkQuestionDetail.customQuestion!!.answers.isEmpty()) {
                answerView.find<FrameLayout>(R.id.right_answerRv).visibility = View.GONE
                answerView.find<LatexTextView>(R.id.right_answerTv).visibility = View.VISIBLE
                answerView.find<LatexTextView>(R.id.right_answerTv).text = "暂无答案"
            } else {
                answerView.find<FrameLayout>(R.id.right_answerRv).visibility = View.VISIBLE
                answerView.find<LatexTextView>(R.id.right_answerTv).visibility = View.GONE
                answerView.find<ImageView>(R.id.right_answerIv).showUrl(homeworkQuestionDetail.customQuestion!!.answers[0])
                answerView.find<TextView>(R.id.right_answer_countTv).text = homeworkQuestionDetail.customQuestion!!.answers.size.toString()
                answerView.find<ImageView>(R.id.right_answerIv).onClick {
                    MultiplePreviewFragment.newInstance("答案图片", ArrayList<String>(homeworkQuestionDetail.customQuestion!!.answers))
                            .show(childFragmentManager, "filePreview")
                }
            }

        } else if (homeworkQuestionDetail.type == 3) {
            answerView.find<TextView>(R.id.right_answer_desTv).text = "【学霸答案】"
            // Type 3 is the only case where `changeAnswerTv` is shown. It appears only when there
            // are alternative answer groups to cycle through.
            if (homeworkQuestionDetail.hfsQuestion!!.xbAnswers.isEmpty()) {
                answerView.find<TextView>(R.id.changeAnswerTv).visibility = View.GONE
                answerView.find<FrameLayout>(R.id.right_answerRv).visibility = View.GONE
                answerView.find<LatexTextView>(R.id.right_answerTv).visibility = View.VISIBLE
                answerView.find<LatexTextView>(R.id.right_answerTv).text = "暂无答案"
            } else {
                answerView.find<TextView>(R.id.changeAnswerTv).visibility = View.VISIBLE
                answerView.find<FrameLayout>(R.id.right_answerRv).visibility = View.VISIBLE
                answerView.find<LatexTextView>(R.id.right_answerTv).visibility = View.GONE
                // Shows the first image of the current group, and the count of images in that same
                // group, after the wrap-around described at `answerIndex`.
                answerView.find<ImageView>(R.id.right_answerIv).showUrl(homeworkQuestionDetail.hfsQuestion!!.xbAnswers[answerIndex % homeworkQuestionDetail.hfsQuestion!!.xbAnswers.size][0])
                answerView.find<TextView>(R.id.right_answer_countTv).text = homeworkQuestionDetail.hfsQuestion!!.xbAnswers[answerIndex % homeworkQuestionDetail.hfsQuestion!!.xbAnswers.size].size.toString()

                // Advances to the next group and redraws both the thumbnail and the count. The
                // preview click handler below reads `answerIndex` again when tapped, so it always
                // opens the group currently on screen.
                answerView.find<TextView>(R.id.changeAnswerTv).onClick {
                    answerIndex++
                    answerView.find<ImageView>(R.id.right_answerIv).showUrl(homeworkQuestionDetail.hfsQuestion!!.xbAnswers[answerIndex % homeworkQuestionDetail.hfsQuestion!!.xbAnswers.size][0])
                    answerView.find<TextView>(R.id.right_answer_countTv).text = homeworkQuestionDetail.hfsQuestion!!.xbAnswers[answerIndex % homeworkQuestionDetail.hfsQuestion!!.xbAnswers.size].size.toString()
                }
                answerView.find<ImageView>(R.id.right_answerIv).onClick {
                    MultiplePreviewFragment.newInstance("答案图片", ArrayList<String>(homeworkQuestionDetail.hfsQuestion!!.xbAnswers[answerIndex % homeworkQuestionDetail.hfsQuestion!!.xbAnswers.size]))
                            .show(childFragmentManager, "filePreview")
                }
            }
        } else if (homeworkQuestionDetail.type == 4) {
            // Type 4 with style 3 shows photos, taken only from the first group of `rightAnswers`.
            // Every other style shows all the groups as numbered text through `formatAnswerList`.
            if (homeworkQuestionDetail.questionStyle == 3) {
                answerView.find<TextView>(R.id.right_answer_desTv).text = "【正确答案】"
                answerView.find<TextView>(R.id.changeAnswerTv).visibility = View.GONE
                if (homeworkQuestionDetail.ypQuestion!!.rightAnswers.isEmpty()) {
                    answerView.find<TextView>(R.id.changeAnswerTv).visibility = View.GONE
                    answerView.find<FrameLayout>(R.id.right_answerRv).visibility = View.GONE
                    answerView.find<LatexTextView>(R.id.right_answerTv).visibility = View.VISIBLE
                    answerView.find<LatexTextView>(R.id.right_answerTv).text = "暂无答案"
                } else {
                    answerView.find<TextView>(R.id.changeAnswerTv).visibility = View.GONE
                    answerView.find<FrameLayout>(R.id.right_answerRv).visibility = View.VISIBLE
                    answerView.find<LatexTextView>(R.id.right_answerTv).visibility = View.GONE
                    answerView.find<ImageView>(R.id.right_answerIv).showUrl(homeworkQuestionDetail.ypQuestion!!.rightAnswers[0][0])
                    answerView.find<TextView>(R.id.right_answer_countTv).text = homeworkQuestionDetail.ypQuestion!!.rightAnswers[0].size.toString()

                    answerView.find<ImageView>(R.id.right_answerIv).onClick {
                        MultiplePreviewFragment.newInstance("答案图片", ArrayList<String>(homeworkQuestionDetail.ypQuestion!!.rightAnswers[0]))
                                .show(childFragmentManager, "filePreview")
                    }
                }
            } else {
                if (homeworkQuestionDetail.ypQuestion!!.rightAnswers.isEmpty()) {
                    answerView.find<TextView>(R.id.changeAnswerTv).visibility = View.GONE
                    answerView.find<FrameLayout>(R.id.right_answerRv).visibility = View.GONE
                    answerView.find<LatexTextView>(R.id.right_answerTv).visibility = View.VISIBLE
                    // Wrapped as a single "text" `KbLatex` because this branch renders through
                    // `setLatexs`, the same path used when answers exist.
                    answerView.find<LatexTextView>(R.id.right_answerTv).setLatexs(listOf(KbLatex("text", "暂无答案")))
                } else {
                    answerView.find<TextView>(R.id.changeAnswerTv).visibility = View.GONE
                    answerView.find<FrameLayout>(R.id.right_answerRv).visibility = View.GONE
                    answerView.find<LatexTextView>(R.id.right_answerTv).visibility = View.VISIBLE
                    answerView.find<LatexTextView>(R.id.right_answerTv).setLatexs(listOf(KbLatex("text", formatAnswerList(homeworkQuestionDetail.ypQuestion!!.rightAnswers))))
                }
            }
        }
        // The message depends on `isExpired`. Neither list can be empty past this branch, which
        // matters for the `photos[0]` read below.
        if (homeworkQuestionDetail.markedStudentAnswer.isEmpty() && homeworkQuestionDetail.studentAnswer.isEmpty()) {
            answerView.find<TextView>(R.id.student_answerTv).visibility = View.VISIBLE
            answerView.find<FrameLayout>(R.id.student_answerRv).visibility = View.GONE
            answerView.find<TextView>(R.id.student_answerTv).text = if (isExpired) {
                "作业已过期，学生未作答"
            } else {
                "暂无答案"
            }
        } else if (homeworkQuestionDetail.questionStyle == 1 || homeworkQuestionDetail.questionStyle == 2) {
            // A choice answer is the options chosen, not a photo.
            answerView.find<FrameLayout>(R.id.student_answerRv).visibility = View.GONE
            // Joins the chosen options with no separator, so ["A","C"] shows as "AC". Only
            // `studentAnswer` is read here, never `markedStudentAnswer`.
            answerView.find<TextView>(R.id.student_answerTv).text = homeworkQuestionDetail.studentAnswer.joinToString("")
        } else {
            answerView.find<FrameLayout>(R.id.student_answerRv).visibility = View.VISIBLE
            answerView.find<TextView>(R.id.student_answerTv).visibility = View.GONE
            val imgView = answerView.find<ImageView>(R.id.student_answerIv)
            // Prefers the teacher-marked photos over the raw ones. Because the first branch
            // handled the case where both are empty, whichever list is chosen has at least one
            // element. For example, if `markedStudentAnswer` is empty, `studentAnswer` must be
            // non-empty.
            val photos = if (homeworkQuestionDetail.markedStudentAnswer.isEmpty()) {
                homeworkQuestionDetail.studentAnswer
            } else {
                homeworkQuestionDetail.markedStudentAnswer
            }
            answerView.find<TextView>(R.id.student_answer_countTv).text = photos.size.toString()
            imgView.showUrl(photos[0])
            imgView.onClick {
                MultiplePreviewFragment.newInstance("答案图片", ArrayList(photos))
                        .show(childFragmentManager, "filePreview")
            }
        }
        // Appending at the end puts this card below whatever `setupContent` added before it.
        requireView().find<LinearLayout>(R.id.container).addView(answerView)
    }

    /**
     * Type 1 only: shows the knowledge points, explanation, solution, comment and source exams, in
     * this fixed order. The LaTeX block lists are merged into one sentence each with
     * `combineLatexSentence`.
     */
    private fun addQuestionDetails(question: KbQuestion) {
        val container: LinearLayout = requireView().find(R.id.container)
        val details = AnalysisItemListView(requireContext())
        details.setLayoutSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

        details.addItem("考点", question.displayKnowledges)
        details.addContent("解析", question.blocks.explanations.combineLatexSentence())
        details.addContent("解答", question.blocks.solutions.combineLatexSentence())
        details.addContent("点评", question.comment)
        details.addItem("试题来源", question.displayReferExams)
        // `MATCH_PARENT` (-1) goes into the `addView(View, Int)` index parameter, where -1 means
        // append at the end. The size comes from the earlier `setLayoutSize` call, not from this
        // argument.
        container.addView(details, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    private fun addCheckResult() {
        val text = TextView(activity)
        text.gravity = Gravity.CENTER_VERTICAL
        val lp = LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT)
        // Margins are converted from dp with `dip`, but the padding on the next line is passed to
        // `setPadding` as raw pixels.
        lp.setMargins(requireActivity().dip(14), requireActivity().dip(10), requireActivity().dip(14), requireActivity().dip(15))
        text.layoutParams = lp
        text.setPadding(10, 5, 10, 5)
        text.textSize = 13f
        // A missing result is treated as "not yet marked" (4). The value is written back into the
        // shared detail object, not just used locally.
        if (homeworkQuestionDetail.checkResult == null) {
            homeworkQuestionDetail.checkResult = 4
        }
        // Codes 1, 2 and 3 mean right, half right and wrong. Any code other than 1–4 leaves the
        // text empty with default colors, but the view is still added.
        when (homeworkQuestionDetail.checkResult) {
            4 -> {
                text.text = "老师尚未批改"
                text.setTextColor(ContextCompat.getColor(requireActivity(), R.color.check_unmarked_text))
                text.setBackgroundCompat(ColorDrawable(ContextCompat.getColor(requireActivity(), R.color.check_unmarked_bg)))
            }
            1 -> {
                text.text = "恭喜你，答对了！"
                text.setTextColor(ContextCompat.getColor(requireActivity(), R.color.check_right_text))
                text.setBackgroundCompat(ColorDrawable(ContextCompat.getColor(requireActivity(), R.color.check_right_bg)))
            }
            2 -> {
                text.text = "还不错，半对，下次努力哦~"
                text.setTextColor(ContextCompat.getColor(requireActivity(), R.color.check_half_right_text))
                text.setBackgroundCompat(ColorDrawable(ContextCompat.getColor(requireActivity(), R.color.check_half_right_bg)))
            }
            3 -> {
                text.text = "很遗憾，答错了，要加油哦~"
                text.setTextColor(ContextCompat.getColor(requireActivity(), R.color.check_wrong_text))
                text.setBackgroundCompat(ColorDrawable(ContextCompat.getColor(requireActivity(), R.color.check_wrong_bg)))
            }
        }
        requireView().find<LinearLayout>(R.id.container).addView(text)
    }

    /**
     * Type 2 only: shows the teacher-entered knowledge point names, joined with commas, or "暂无"
     * when there are none.
     */
    private fun showTeacherAnalysis() {
        val analysisView = View.inflate(activity, R.layout.item_analysis, null)
        analysisView.find<TextView>(R.id.knowledgePointTv).text = if (homeworkQuestionDetail.customQuestion!!.relatedKnowledgePoints.isEmpty()) {
            "暂无"
        } else {
            homeworkQuestionDetail.customQuestion!!.relatedKnowledgePoints.joinToString(",") { it.name }
        }
        // A non-empty `analysis` is loaded as an image URL. Otherwise the text view is shown with
        // whatever text the layout defines.
        if (!TextUtils.isEmpty(homeworkQuestionDetail.customQuestion!!.analysis)) {
            analysisView.find<ImageView>(R.id.analyseIv).visibility = View.VISIBLE
            analysisView.find<ImageView>(R.id.analyseIv).showUrl(homeworkQuestionDetail.customQuestion!!.analysis)
            analysisView.find<TextView>(R.id.analyseTv).visibility = View.GONE
        } else {
            analysisView.find<ImageView>(R.id.analyseIv).visibility = View.GONE
            analysisView.find<TextView>(R.id.analyseTv).visibility = View.VISIBLE
        }
        requireView().find<LinearLayout>(R.id.container).addView(analysisView)
    }

    /**
     * Added for every question type as the last section of the page, using the same
     * append-by-index -1 pattern as `addQuestionDetails`.
     */
    private fun addTeacherComment(detail: HomeworkQuestionDetail) {
        val container: LinearLayout = requireView().find(R.id.container)
        val details = AnalysisItemListView(requireContext())
        details.setLayoutSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        details.addItem("教师点评", detail.markOfTeacher)
        container.addView(details, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    /**
     * The call order here is the vertical order on screen, because each helper appends to
     * `container`. Types 3 and 4 get no middle detail section. Each helper calls `requireView()`,
     * so this must run once the fragment's view exists.
     */
    override fun setupContent(savedInstanceState: Bundle?) {
        if (!isExpired) {
            addCheckResult()
        }
        showAnswer()
        if (homeworkQuestionDetail.type == 1) {
            addQuestionDetails(homeworkQuestionDetail.question!!)
        } else if (homeworkQuestionDetail.type == 2) {
            showTeacherAnalysis()
        }
        addTeacherComment(detail = homeworkQuestionDetail)
    }

    companion object {
        /**
         * Packs the arguments under string-literal keys, so any code that reads them must use
         * exactly the same strings. `putSerializable` requires `HomeworkQuestionDetail` to be
         * `Serializable`. `isExpired` is not stored in the bundle and has to be set on the
         * returned instance separately.
         */
        fun newInstance(homeworkId: String, position: Int, total: Int, homeworkQuestionDetail: HomeworkQuestionDetail): HomeworkPhotoAnalysisFragment {
            val fragment = HomeworkPhotoAnalysisFragment()
            val bundle = Bundle()
            bundle.putInt("ARGUMENT_KEY_POSITION", position)
            bundle.putInt("ARGUMENT_KEY_TOTAL", total)
            bundle.putSerializable("ARGUMENT_KEY_QUESTION_DETAIL", homeworkQuestionDetail)
            bundle.putString("ARGUMENT_KEY_HOMEWORK_ID", homeworkId)
            fragment.arguments = bundle
            return fragment
        }
    }

}
