/*
 * Displays one reviewed question from the inherited data: a right-or-wrong banner, difficulty
 * stars and a type label, then the stem, the student's answers, the explanation and the correct
 * answer. Each of the last four is built by its own view holder and attached into its own
 * container in the layout. onCreateView inflates the layout and stores its root in rootView.
 * onViewCreated passes that root and the hosting activity to every holder, so it depends on
 * onCreateView having run first. Nothing is rendered while data is null or no activity is
 * attached.
 */
package com.allalix.sc_error_question.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.allalix.fudao.homework.R
import com.allalix.fudaoview.weight.AfdRatingBar
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.PracticeShowQuestionInfo
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.SubjectTypeDef
import com.allalix.fudao.exercise.view.MyAnswerVh
import com.allalix.sc_error_question.utils.KbHelper
import com.allalix.sc_error_question.views.ContentSteamVh
import com.allalix.sc_error_question.views.ProblemAnalayVh

class SubjectiveQuestionsShowFragment : ErrorQuestionDataFragment<PracticeShowQuestionInfo>() {
    /**
     * create sets no question data, so the caller must supply it through the parent class before
     * the view is created, because onViewCreated returns early on null data.
     */
    companion object Factory {
        fun create(): SubjectiveQuestionsShowFragment {
            return SubjectiveQuestionsShowFragment()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_subject_error_problem_show, container, false)
        // The root is kept as a ViewGroup because each view holder below takes it as its second
        // constructor argument. The cast requires the layout's root element to be a ViewGroup.
        rootView = view as ViewGroup
        return rootView
    }

    var rootView: ViewGroup? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val item = data ?: return
        if (activity == null || rootView == null) return
        // result alone chooses both the flag drawable and the message, so the two can never
        // disagree.
        if (item.result) {
            view.findViewById<ImageView>(R.id.image_flag)?.setImageResource(com.allalix.fudao.homework.R.drawable.review_img_dadui)
            view.findViewById<TextView>(R.id.tv_msg)?.setText("我答对了")
        } else {
            view.findViewById<ImageView>(R.id.image_flag)?.setImageResource(com.allalix.fudao.homework.R.drawable.review_img_dacuo)
            view.findViewById<TextView>(R.id.tv_msg)?.setText("我答错了")
        }
        view.findViewById<AfdRatingBar>(R.id.ratingBar).setStar(item.questionDetail.difficulty)
        view.findViewById<TextView>(R.id.tvQuestionType).setText(item.questionDetail.type)
        updateSourceShowStyle(view.findViewById<TextView>(R.id.tvQuestionType), true)


        val contentSteamVh = ContentSteamVh(activity!!, rootView!!)
        contentSteamVh.attachTo(view.findViewById<LinearLayout>(R.id.content_steam))
        KbHelper.showStems(item.questionDetail, contentSteamVh.contentView())


        val myAnswerVh = MyAnswerVh(activity!!, rootView!!)
        myAnswerVh.setTitle("我的答案")
        // Null or empty entries are dropped before display, so a list like ["A", "", null] reaches
        // the holder as ["A"].
        myAnswerVh.setAnswers(item.studentAnswers.filter { it.isNullOrEmpty().not() })

        myAnswerVh.attachTo(view.findViewById<LinearLayout>(R.id.my_answer))


        val analysisVh = ProblemAnalayVh(activity!!, rootView!!)
        analysisVh.setTitle("题目解析")
        // The flag passed to the KbHelper conversion is true only when SubjectTypeDef.parseReverse
        // maps the subject to 3. The answer block below repeats the same test.
        analysisVh.updateData(KbHelper.transExplanationFromSorl(item.questionDetail.blocks.explanations, SubjectTypeDef.parseReverse(item.questionDetail.subject) == 3))
        analysisVh.setWaiteMsg("题目解析正在建设中~")
        analysisVh.attachTo(view.findViewById<FrameLayout>(R.id.container_analaysis))

        // A separate ProblemAnalayVh instance renders the answers block into its own container,
        // with its own title and waiting text.
        val answerVh = ProblemAnalayVh(activity!!, rootView!!)
        answerVh.setTitle("正确答案")
        answerVh.updateData(KbHelper.transAnswersFromSolr(item.questionDetail.blocks.answers, SubjectTypeDef.parseReverse(item.questionDetail.subject) == 3))
        answerVh.setWaiteMsg("答案正在补充中~")
        answerVh.attachTo(view.findViewById<FrameLayout>(R.id.container_right_answer))
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }
}
