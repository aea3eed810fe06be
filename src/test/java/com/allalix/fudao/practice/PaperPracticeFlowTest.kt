package com.allalix.fudao.practice

import android.content.Intent
import android.support.v4.app.FragmentStatePagerAdapter
import android.support.v4.view.ViewPager
import android.view.View
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.allalix.fudao.R
import com.allalix.fudao.afterclass.paperIntroduce.PaperIntroduceActivity
import com.allalix.fudao.analysis.GeneralAnalysisActivity
import com.allalix.fudao.api.practice.PracticeApi
import com.allalix.fudao.exercise.ExerciseInfo
import com.allalix.fudao.bao_po.BaoPoReportActivity
import com.allalix.fudao.paper.PaperPracticeDoActivity
import com.allalix.fudao.practice.PracticeEnv.choose
import com.allalix.fudao.practice.PracticeEnv.clickDialog
import com.allalix.fudao.practice.PracticeEnv.nextStarted
import com.allalix.fudao.practice.PracticeEnv.open
import com.allalix.fudao.practice.PracticeEnv.questionPage
import com.github.mikephil.charting.charts.PieChart
import io.reactivex.disposables.CompositeDisposable
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * Paper practice through the program, as the lesson detail's "考前冲刺卷" row does it: the practice provider
 * makes the paper, /fd_practice/PaperPracticeDoActivity shows it, the student answers some
 * questions and hands in the rest blank, the breakthrough report counts the stand-in's
 * grading, and its analysis shows the paper.
 */
@RunWith(RobolectricTestRunner::class)
class PaperPracticeFlowTest {

    @Before
    fun setUp() = PracticeEnv.start()

    @Test
    fun aPaperIsHandedInWithBlanksAndReported() {
        val api = ARouter.getInstance().build("/fd_practice/default").navigation() as PracticeApi
        var flag = 0
        api.createPractise(RuntimeEnvironment.getApplication(), "tt-8", "depostTopic", CompositeDisposable()) { flag = it }
        PracticeEnv.waitFor { flag != 0 }
        assertEquals(1, flag)
        // The paper's introduction (the lesson's, as PaperIntroduceActivity opens it without a plan) names subject, year and grade.
        val intro = open(PaperIntroduceActivity::class.java, Intent(RuntimeEnvironment.getApplication(), PaperIntroduceActivity::class.java)
            .putExtra("timeTableId", "tt-8").putExtra("key_of_practice_ype", "depostTopic"))
        assertTrue(intro.findViewById<TextView>(R.id.tv_subject_time_grade).text.endsWith("·初一"))
        ARouter.getInstance().build("/fd_practice/PaperPracticeDoActivity")
            .withString("timeTableId", "tt-8").withString("key_of_practice_ype", "depostTopic").navigation()

        val paper = open(PaperPracticeDoActivity::class.java, nextStarted())
        val pager = paper.findViewById<ViewPager>(R.id.viewPager)
        PracticeEnv.waitFor { (pager.adapter?.count ?: 0) == 6 }
        assertEquals("/6", paper.findViewById<TextView>(R.id.totalCountTv).text.toString())

        // Right keys of the bank's questions; the written one (q2007) stays blank, as do two others.
        val keys = mapOf("q2001" to "A", "q2002" to "B", "q2003" to "B", "q2004" to "B", "q2008" to "B")
        val answered = listOf("q2002", "q2004", "q2008")
        var practiceId = ""
        for (i in 0 until 6) {
            val page = questionPage(pager, i)
            practiceId = page.exerciseInfo!!.practiceId
            val id = page.exerciseInfo!!.questionId
            if (id in answered) choose(page, if (id == "q2008") "A" else keys.getValue(id))
        }

        paper.findViewById<View>(R.id.nextBtn).performClick()
        clickDialog("提交")

        val report = open(BaoPoReportActivity::class.java, nextStarted())
        PracticeEnv.waitFor { report.findViewById<TextView>(R.id.tv_ques_num)?.text?.toString() == "共6道题" }
        assertEquals("共6道题", report.findViewById<TextView>(R.id.tv_ques_num).text.toString())
        assertEquals("2题", report.findViewById<TextView>(R.id.tv_right_num).text.toString())
        assertEquals("0题", report.findViewById<TextView>(R.id.tv_half_right_num).text.toString())
        assertEquals("4题", report.findViewById<TextView>(R.id.tv_wrong_num).text.toString())
        // the pie of accuracy by difficulty is drawn from the report's data
        val pie = report.findViewById<PieChart>(R.id.difficultyPie)
        assertEquals(View.VISIBLE, pie.visibility)
        assertTrue(pie.data.getDataSetByIndex(0).entryCount > 0)

        // Its analysis shows this paper.
        report.findViewById<View>(R.id.btnCheckoutAnalysisDetail).performClick()
        val analysis = open(GeneralAnalysisActivity::class.java, nextStarted())
        val total = analysis.findViewById<TextView>(R.id.totalCountTv)
        PracticeEnv.waitFor { total.text.toString() == "/6" }
        val pages = analysis.findViewById<ViewPager>(R.id.viewPager)
        val first = (pages.adapter as FragmentStatePagerAdapter).getItem(0).arguments!!.getSerializable("key_exercise_info") as ExerciseInfo
        assertEquals(practiceId, first.practiceId)
    }
}
