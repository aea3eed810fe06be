package com.allalix.fudao.practice

import android.support.v4.view.ViewPager
import android.support.v7.widget.RecyclerView
import android.view.KeyEvent
import android.view.View
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.allalix.fudao.R
import com.allalix.fudao.beforeclass.report.PracticeBeforeClassReportActivity
import com.allalix.fudao.entrance.MiddleEntranceSmartPracticeActivity
import com.allalix.fudao.intelligent.IntelligentPracticeDoActivity
import com.allalix.fudao.practice.PracticeEnv.choose
import com.allalix.fudao.practice.PracticeEnv.clickDialog
import com.allalix.fudao.practice.PracticeEnv.nextStarted
import com.allalix.fudao.practice.PracticeEnv.open
import com.allalix.fudao.practice.PracticeEnv.questionPage
import com.allalix.hfs.fudao.widget.ProgressView
import com.allalix.yxdnaui.YxTitleBar1b
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * Smart practice through the program: the lesson detail's smart-practice row opens
 * /fd_practice/MiddleEntranceSmartPraticeActivty; "start" makes a practice on the stand-in and
 * opens the practice pages; the student answers, hands in, and the report shows the stand-in's
 * grading.
 */
@RunWith(RobolectricTestRunner::class)
class SmartPracticeFlowTest {

    @Before
    fun setUp() = PracticeEnv.start()

    @Test
    fun aLessonSmartPracticeIsAnsweredHandedInAndReported() {
        val report = answeredAndHandedIn()
        PracticeEnv.waitFor { report.findViewById<TextView>(R.id.TvAll)?.text?.toString() == "共3道" }
        assertEquals("共3道", report.findViewById<TextView>(R.id.TvAll).text.toString())
        assertEquals("1道", report.findViewById<TextView>(R.id.tvRightAnswer).text.toString())
        assertEquals("2道", report.findViewById<TextView>(R.id.tvWrong).text.toString())
    }

    /** The report's screen made again (a turn of the pad) makes its report page again and shows the counts. */
    @Test
    fun theReportPageIsMadeAgainWhenItsScreenIsRecreated() {
        val intent = answeredAndHandedIn().intent
        val report = Robolectric.buildActivity(PracticeBeforeClassReportActivity::class.java, intent).setup().recreate().get()
        PracticeEnv.waitFor { report.findViewById<TextView>(R.id.TvAll)?.text?.toString() == "共3道" }
        assertEquals("共3道", report.findViewById<TextView>(R.id.TvAll).text.toString())
    }

    /** The practice's screen made again still hands back to its page: back asks, and "save and leave" leaves. */
    @Test
    fun backLeavesThePracticeAfterItsScreenIsRecreated() {
        ARouter.getInstance().build("/fd_practice/MiddleEntranceSmartPraticeActivty")
            .withString("timeTableId", "tt-7").withString("key_of_practice_ype", "capacity").withString("name", "智能练习")
            .navigation()
        open(MiddleEntranceSmartPracticeActivity::class.java, nextStarted()).findViewById<View>(R.id.startBtn).performClick()
        val practice = Robolectric.buildActivity(IntelligentPracticeDoActivity::class.java, nextStarted()).setup().recreate().get()
        PracticeEnv.idle()
        practice.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        clickDialog("保存并退出")
        assertTrue(practice.isFinishing)
    }

    /** The lesson's smart practice from its route: started, answered, handed in; its report. */
    private fun answeredAndHandedIn(): PracticeBeforeClassReportActivity {
        ARouter.getInstance().build("/fd_practice/MiddleEntranceSmartPraticeActivty")
            .withString("timeTableId", "tt-7").withString("key_of_practice_ype", "capacity").withString("name", "智能练习")
            .navigation()
        val entrance = open(MiddleEntranceSmartPracticeActivity::class.java, nextStarted())
        assertEquals("智能练习", entrance.findViewById<YxTitleBar1b>(R.id.titleBar).titleView.text.toString())

        entrance.findViewById<View>(R.id.startBtn).performClick()
        val practice = open(IntelligentPracticeDoActivity::class.java, nextStarted())
        val pager = practice.findViewById<ViewPager>(R.id.viewPager)
        PracticeEnv.waitFor { (pager.adapter?.count ?: 0) == 3 }
        assertEquals("/3", practice.findViewById<TextView>(R.id.totalCountTv).text.toString())

        // The practice the stand-in made: q2002 (right key B), q2004 (right key B), q2007 (written).
        choose(questionPage(pager, 0), "B")
        choose(questionPage(pager, 1), "A")
        // The written question opens to be answered.
        val written = questionPage(pager, 2)
        PracticeEnv.idle(1000)
        assertEquals(View.VISIBLE, written.requireView().findViewById<View>(R.id.doLayout).visibility)

        // The last page's button hands in; one question is left unanswered.
        practice.findViewById<View>(R.id.rightBtn).performClick()
        clickDialog("确认提交")
        return open(PracticeBeforeClassReportActivity::class.java, nextStarted())
    }

    /** On the pad the report's arc stays small: the counts and the question circles show below it, on the screen. */
    @Test
    @Config(qualifiers = "w1280dp-h800dp-land")
    fun theReportShowsTheArcTheCountsAndTheCirclesOnThePadScreen() {
        val report = answeredAndHandedIn()
        val circles = report.findViewById<RecyclerView>(R.id.recyclerQuestions)
        PracticeEnv.waitFor { circles.childCount == 3 }
        val screen = report.window.decorView
        val arc = report.findViewById<ProgressView>(R.id.pbPracticeAccuracy)
        assertTrue(arc.height in 1 until screen.height / 2)
        listOf<View>(arc, report.findViewById(R.id.TvAll), report.findViewById(R.id.tvRightAnswer), report.findViewById(R.id.tvHalfRight),
            report.findViewById(R.id.tvWrong), circles.getChildAt(2)).forEach { view ->
            val at = IntArray(2).also { view.getLocationOnScreen(it) }
            assertTrue(view.isShown && at[0] + view.width <= screen.width && at[1] + view.height <= screen.height)
        }
    }
}
