/*
 * Shows a question section's introduction before answering: type label, icon, a description with
 * the count and score, and the suggested time. Its data comes from static companion fields set by
 * createFragment, not from fragment arguments. onCreateView inflates the layout. onActivityCreated
 * then fills the views from explainBean and wires the clicks. The start button and the title bar's
 * left icon both call the same callback, passing this fragment.
 */
package com.allalix.fudao.afterclass.explanation

import android.annotation.SuppressLint
import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.allalix.button.YxButton
import com.allalix.fudao.homework.DrawableResources
import com.allalix.fudao.homework.HomeworkId
import com.allalix.fudao.homework.HomeworkLayout
import com.allalix.hfs.fudao.mvp.BaseFragment
import com.allalix.hfs.fudao.extensions.view.onClick
import com.allalix.hfs.fudao.datasource.channel.api.entities.QuestionTypeDef
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.QuestionTypeBean
import com.allalix.yxdnaui.YxTitleBar1b

@SuppressLint("ValidFragment")
class ExplanationFragment constructor(): BaseFragment() {

    companion object {
        /**
         * Static and shared by every instance, so the last createFragment call decides what all
         * instances display. It must be set before onActivityCreated reads it.
         */
        lateinit var explainBean: QuestionTypeBean
        var clickEvent: (Fragment)->Unit ={}
        fun createFragment(explainBean: QuestionTypeBean,click: (Fragment)->Unit): ExplanationFragment {
            this.explainBean = explainBean
            this.clickEvent = click
            // Creating through this path sets the bean and callback before
            // the view is built.
            return ExplanationFragment()
        }
    }

    // Question type codes: 0 single choice, 2 fill-in, 3 multiple choice
    private fun buildDescription(explainBean: QuestionTypeBean): String {
        // Codes other than 0, 2 and 3 fall to else, which gives the same text as code 2. For
        // example, count 5 and score 10 give text starting "本题共5个小题，共10分".
        return when (QuestionTypeDef.fromString(explainBean.type)) {
            0 -> {
                "本题共${explainBean.count}个小题，共${explainBean.score}分。在每小题给出的四个选项中，恰有一项是符合题目要求的，请选择正确选项"
            }
            2 -> {
                "本题共${explainBean.count}个小题，共${explainBean.score}分。根据题目要求，答题后输入答案或上传答案照片"
            }
            3 -> {
                "本题共${explainBean.count}个小题，共${explainBean.score}分。在每小题给出的四个选项中，多项符合题目要求，请选择正确选项"
            }
            else -> {
                "本题共${explainBean.count}个小题，共${explainBean.score}分。根据题目要求，答题后输入答案或上传答案照片"
            }
        }
    }
    @SuppressLint("SetTextI18n")
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
       // Shows the raw type string as received, not a mapped label.
       view!!.findViewById<TextView>(HomeworkId.tv_question_type).text = explainBean.type
        // Sets the default icon first. Only code 2 replaces it, so code 0, code 3 and unknown
        // codes all keep this icon.
        view!!.findViewById<ImageView>(HomeworkId.iv_question_type).setImageResource(DrawableResources.shijuan_icon_danxuan)
        if (QuestionTypeDef.fromString(explainBean.type) == 2) {
            view!!.findViewById<ImageView>(HomeworkId.iv_question_type).setImageResource(DrawableResources.shijuan_icon_tiankong)
        }
        view!!.findViewById<TextView>(HomeworkId.tv_question_desc).text = buildDescription(explainBean)
        // Appends the unit 分钟 to the number.
        view!!.findViewById<TextView>(HomeworkId.tv_time_suggest).text="${explainBean.suggestTime}分钟"
        view!!.findViewById<YxButton>(HomeworkId.tv_start_answer).onClick {
            clickEvent(this)
        }
        // Makes back navigation from the title bar behave exactly like the start button: the same
        // callback with the same fragment.
        view!!.findViewById<YxTitleBar1b>(HomeworkId.afdTitleBar).leftIconView.onClick {
            clickEvent(this)
        }
    }
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // attachToRoot is false because the FragmentManager adds the returned view to the
        // container itself.
        val root = inflater.inflate(HomeworkLayout.fragment_explanation, container, false)
        return root
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
