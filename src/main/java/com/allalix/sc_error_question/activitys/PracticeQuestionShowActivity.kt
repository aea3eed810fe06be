/*
 * Takes a practice id and a start index from the intent and asks the presenter to load that
 * practice. On dataBack it builds a pager with one page per question, picking the fragment by
 * question type. The page shown first is the index passed to start, 0 by default.
 */
package com.allalix.sc_error_question.activitys

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentStatePagerAdapter
import android.support.v4.view.ViewPager
import com.allalix.fudao.homework.R
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.PracticeShowQuestionEntity
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.QuestionStyleDef
import com.allalix.hfs.fudao.mvp.BaseActivity
import com.allalix.sc_error_question.fragments.ChoiceQuestionShowFragment
import com.allalix.sc_error_question.fragments.SubjectiveQuestionsShowFragment
import com.allalix.sc_error_question.vps.PracticeShowQuestionPresenter
import com.allalix.sc_error_question.vps.contracts.PracticeQuestionShowContract
import com.allalix.yxdnaui.YxTitleBar1b

/** The questions of a handed-in practice with the student's answers and the analysis, one a page. */
class PracticeQuestionShowActivity : BaseActivity(), PracticeQuestionShowContract.View {

    override var presenter: PracticeQuestionShowContract.Presenter = PracticeShowQuestionPresenter(this)

    companion object {
        fun start(ctx: Context, practiseId: String, index: Int = 0) {
            // Both extras are read back in onCreate and dataBack under the same keys.
            ctx.startActivity(Intent(ctx, PracticeQuestionShowActivity::class.java)
                    .putExtra("key_of_prac_id", practiseId).putExtra("key_of_index", index))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_practice_question_show)
        findViewById<YxTitleBar1b>(R.id.titleBar).apply {
            setTitle("题目解析")
            leftIconView.setOnClickListener { finish() }
        }
        // A missing id is passed on as an empty string.
        presenter.loadQuestion(intent.getStringExtra("key_of_prac_id") ?: "")
    }

    override fun dataBack(entity: PracticeShowQuestionEntity) {
        val pager = findViewById<ViewPager>(R.id.viewPager)
        pager.adapter = object : FragmentStatePagerAdapter(supportFragmentManager) {
            override fun getCount() = entity.questions.size

            override fun getItem(position: Int): Fragment {
                val info = entity.questions[position]
                // The type string is parsed once per page; any type other than subjective gets the
                // choice fragment.
                return if (QuestionStyleDef.parseStr2Type(info.questionDetail.type) == QuestionStyleDef.SUBJECTIVE) {
                    SubjectiveQuestionsShowFragment.create().updateData(info)
                } else {
                    ChoiceQuestionShowFragment.newInstance().updateData(info)
                }
            }
        }
        // Set after the adapter so the index has pages to land on; ViewPager clamps an index
        // outside the pages to the nearest valid one.
        pager.currentItem = intent.getIntExtra("key_of_index", 0)
    }
}
