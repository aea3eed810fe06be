/*
 * Hands in answers for h3002 directly through HomeworkService. It then opens the report through
 * the HomeworkApi provider from a bare BaseActivity and checks the accuracy and duration. Clicking
 * the second result row must open HomeworkAnalyseActivity on that question, showing the
 * wrong-answer message, a right answer containing B and the chosen option A.
 */
package com.allalix.fudao.homework

import android.support.v4.app.FragmentStatePagerAdapter
import android.support.v4.view.ViewPager
import android.support.v7.widget.RecyclerView
import android.widget.LinearLayout
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.allalix.fudao.R
import com.allalix.fudao.api.homework.HomeworkApi
import com.allalix.fudao.homework.activity.HomeworkAnalyseActivity
import com.allalix.fudao.homework.activity.HomeworkReportActivity
import com.allalix.fudao.homework.analyse.HomeworkAnalyseFragment
import com.allalix.fudao.homework.analyse.HomeworkPhotoAnalysisFragment
import com.allalix.fudao.homework.report.HomeworkReportFragment
import com.allalix.fudao.practice.PracticeEnv
import com.allalix.hfs.fudao.datasource.channel.api_v1.HomeworkService
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.requ.HomeworkAnswerRequest
import com.allalix.hfs.fudao.datasource.net.core.ServiceFactory
import com.allalix.hfs.fudao.mvp.BaseActivity
import com.allalix.latex.LatexTextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * The homework report through the HomeworkApi provider (the lesson detail's way to a homework's report), against
 * the stand-in: a handed-in homework's report, and a question's analysis from it.
 */
@RunWith(RobolectricTestRunner::class)
class HomeworkReportTest {

    @Before
    fun setUp() {
        PracticeEnv.start()
    }

    @Test
    fun theReportOpensAQuestionsAnalysis() {
        // Handed in before: the first answer right, the second wrong.
        val answers = listOf(mapOf("questionId" to "q2003", "answer" to listOf("B")), mapOf("questionId" to "q2005", "answer" to listOf("A")))
        // The 60000 passed here is a time in milliseconds: 60000 / 1000 = 60 seconds, which the
        // report below shows as 1 minute 0 seconds. The call must succeed before any screen opens.
        val handedIn = ServiceFactory.create(HomeworkService::class.java).submitHomeworkAnswer("h3002", HomeworkAnswerRequest(60000, answers)).blockingFirst()
        assertTrue(handedIn.msg, handedIn.success)

        val host = Robolectric.buildActivity(BaseActivity::class.java).setup().get()
        // openUrl starts HomeworkReportActivity, which is then built from the started intent.
        ARouter.getInstance().navigation(HomeworkApi::class.java).openUrl("h3002", "三角形 课后作业", host)
        val reportActivity = PracticeEnv.open(HomeworkReportActivity::class.java, PracticeEnv.nextStarted())
        val report = reportActivity.supportFragmentManager.fragments.filterIsInstance<HomeworkReportFragment>().single()
        val accuracy = report.requireView().findViewById<TextView>(R.id.accuracyTv)
        PracticeEnv.waitFor { accuracy.text.isNotEmpty() }
        // One right answer out of two gives 50%.
        assertEquals("正确率 50%", accuracy.text.toString())
        assertEquals("用时 1分0秒", report.requireView().findViewById<TextView>(R.id.durationTv).text.toString())

        val results = report.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        // Laying out at 800×600 creates the holder for position 1 before it is looked up.
        results.measure(0, 0); results.layout(0, 0, 800, 600)
        // Position 1 is the second question, and the analysis pager must open on the same index.
        results.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<TextView>(R.id.questionNumber).performClick()
        val analyseActivity = PracticeEnv.open(HomeworkAnalyseActivity::class.java, PracticeEnv.nextStarted())
        val analyse = analyseActivity.supportFragmentManager.fragments.filterIsInstance<HomeworkAnalyseFragment>().single()
        val pager = analyse.requireView().findViewById<ViewPager>(R.id.questionPager)
        PracticeEnv.waitFor { pager.adapter != null }
        assertEquals(1, pager.currentItem)
        // Page 1 must be a HomeworkPhotoAnalysisFragment; instantiateItem returns the pager's
        // existing fragment for it.
        val page = (pager.adapter as FragmentStatePagerAdapter).instantiateItem(pager, 1) as HomeworkPhotoAnalysisFragment
        PracticeEnv.idle()
        // Gathers the text of every TextView under the page, so the message can be found wherever
        // it sits.
        val texts = PracticeEnv.views(page.requireView()).filterIsInstance<TextView>().map { it.text.toString() }
        assertTrue(texts.toString(), "很遗憾，答错了，要加油哦~" in texts)
        val rightAnswer = page.requireView().findViewById<LatexTextView>(R.id.right_answerTv)
        assertTrue(rightAnswer.text.toString(), rightAnswer.text.toString().contains("B"))
        // A choice answer shows as the option chosen.
        assertEquals("A", page.requireView().findViewById<TextView>(R.id.student_answerTv).text.toString())
    }
}
