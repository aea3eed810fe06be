package com.allalix.fudao.practice

import android.support.v4.view.ViewPager
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.allalix.fudao.R
import com.allalix.fudao.beforeclass.dopractice.PracticeBeforeLessonDoActivity
import com.allalix.fudao.beforeclass.report.PracticeBeforeClassReportActivity
import com.allalix.fudao.practice.PracticeEnv.choose
import com.allalix.fudao.practice.PracticeEnv.nextStarted
import com.allalix.fudao.practice.PracticeEnv.open
import com.allalix.fudao.practice.PracticeEnv.questionPage
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.QuestionBank

/**
 * Pre-class practice through the program: the lesson preview's "start" opens /fd_practice/PracticeBeforeLessonDoActivity;
 * each question is handed in on its own and shows its result, and the last one leads to the
 * report of the stand-in's grading.
 */
@RunWith(RobolectricTestRunner::class)
class PreClassPracticeFlowTest {

    @Before
    fun setUp() = PracticeEnv.start()

    @Test
    fun eachQuestionIsHandedInAndTheLastLeadsToTheReport() {
        ARouter.getInstance().build("/fd_practice/PracticeBeforeLessonDoActivity")
            .withString("timeTableId", QuestionBank.SEED_ENGLISH_TIMETABLE).withString("key_of_practice_ype", "beforeClass")
            .navigation()
        val practice = open(PracticeBeforeLessonDoActivity::class.java, nextStarted())
        val pager = practice.findViewById<ViewPager>(R.id.viewPager)
        // The loading page runs its three seconds before the questions show.
        PracticeEnv.waitFor(passing = true) { (pager.adapter?.count ?: 0) == 3 }
        val button = practice.findViewById<TextView>(R.id.rightBtn)

        // English: q3002 (right key B), then q3001 (C) and q3003 (B), answered before in the mid-term.
        val picks = mapOf("q3002" to "B", "q3001" to "A", "q3003" to "B")
        for (i in 0 until 3) {
            val page = questionPage(pager, i)
            choose(page, picks.getValue(page.exerciseInfo!!.questionId))
            assertEquals("提交", button.text.toString())
            button.performClick()
            PracticeEnv.waitFor { page.curPracticeStatus == 4 }
            assertEquals(if (i < 2) "下一题" else "查看报告", button.text.toString())
        }
        button.performClick()

        val report = open(PracticeBeforeClassReportActivity::class.java, nextStarted())
        PracticeEnv.waitFor { report.findViewById<TextView>(R.id.TvAll)?.text?.toString() == "共3道" }
        assertEquals("2道", report.findViewById<TextView>(R.id.tvRightAnswer).text.toString())
        assertEquals("1道", report.findViewById<TextView>(R.id.tvWrong).text.toString())
    }
}
