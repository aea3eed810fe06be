/*
 * A single test walks the pad home screen to the evaluation tab and opens the only evaluation. It
 * answers the first of two questions with the second option, leaves the other open, and hands in
 * through the answer sheet and a confirmation dialog. The evaluation's report must then start as a
 * web screen while the answering screen finishes. The afdTitleBar extension at the end finds the
 * title bar that supplies the title and the hand-in button.
 */
package com.allalix.fudao.homework

import android.support.v4.app.FragmentStatePagerAdapter
import android.support.v4.view.ViewPager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.allalix.fudao.R
import com.allalix.fudao.bussiness.main.MainActivity
import com.allalix.fudao.bussiness.main.TabBar
import com.allalix.fudao.homework.activity.DoHomeworkActivity
import com.allalix.fudao.homework.answersheet.AnswerSheetFragment
import com.allalix.fudao.homework.evaluation.EvaluationPadListFragment
import com.allalix.fudao.homework.homework.HomeworkFragment
import com.allalix.fudao.homework.homework.question.HomeworkBaseQuestionFragment
import com.allalix.fudao.homework.list.PadHomeworkListFragment
import com.allalix.fudao.homework.widget.QuestionOptionsView
import com.allalix.fudao.log.EventCollector
import com.allalix.fudao.practice.PracticeEnv
import com.allalix.hfs.fudao.datasource.Device
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * Stage evaluation from the pad home screen's homework tab, against the stand-in: the stage evaluations, one
 * answered on its own screen with a question left open (the sheet asks first), handed in, and its
 * report opened as a web page.
 */
@RunWith(RobolectricTestRunner::class)
class StageEvaluationTest {
    /**
     * Read at construction, so that tearDown can restore the default uncaught-exception handler
     * after EventCollector has been initialised.
     */
    private val crashHandler = Thread.getDefaultUncaughtExceptionHandler()

    @Before
    fun setUp() {
        PracticeEnv.start(Device.PAD)
        EventCollector.init2(RuntimeEnvironment.getApplication(), false)
    }

    @After
    fun tearDown() {
        Thread.setDefaultUncaughtExceptionHandler(crashHandler)
    }

    @Test
    fun anEvaluationIsAnsweredHandedInAndItsReportOpens() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<TabBar>(R.id.tabBar).selectTab(R.id.homeworkTab)
        // The homework tab's page is added to pageContainer after the tab is selected, so the test
        // waits for it.
        PracticeEnv.waitFor { main.supportFragmentManager.findFragmentById(R.id.pageContainer) is PadHomeworkListFragment }
        val page = main.supportFragmentManager.findFragmentById(R.id.pageContainer) as PadHomeworkListFragment
        page.requireView().findViewById<View>(R.id.evaluationTabTv).performClick()
        // The evaluation tab's click must leave exactly one EvaluationPadListFragment among the
        // page's children.
        val list = page.childFragmentManager.fragments.filterIsInstance<EvaluationPadListFragment>().single()
        PracticeEnv.waitFor { list.dataListDelegate.data.isNotEmpty() }
        assertEquals(listOf("第一阶段测评"), list.dataListDelegate.data.map { it.name })
        // Laying out at 1200×800 creates the holder for row 0.
        list.recyclerView.measure(0, 0); list.recyclerView.layout(0, 0, 1200, 800)
        val status = list.recyclerView.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<TextView>(R.id.evaluationStatusTv)
        // An evaluation not yet started shows this status, and clicking the status starts it.
        assertEquals("做测评", status.text.toString())
        status.performClick()

        val doing = PracticeEnv.open(DoHomeworkActivity::class.java, PracticeEnv.nextStarted())
        // The title bar reads the evaluation title, not a homework's name.
        assertEquals("阶段测评", doing.afdTitleBar().titleView.text.toString())
        val homework = doing.supportFragmentManager.fragments.single() as HomeworkFragment
        val pager = homework.requireView().findViewById<ViewPager>(R.id.questionPager)
        // Exactly two questions are expected.
        PracticeEnv.waitFor { pager.adapter?.count == 2 }
        val first = (pager.adapter as FragmentStatePagerAdapter).instantiateItem(pager, 0) as HomeworkBaseQuestionFragment
        val options = first.requireView().findViewById<LinearLayout>(R.id.hw_ll_container)
        // After the options appear, the next line clicks child 1, the second option; the second
        // question is never answered.
        PracticeEnv.waitFor { options.childCount > 0 && (options.getChildAt(0) as QuestionOptionsView).childCount > 0 }
        (options.getChildAt(0) as QuestionOptionsView).getChildAt(1).performClick()
        PracticeEnv.idle()
        // The second question left open: the sheet asks before it hands the evaluation in.
        doing.afdTitleBar().answerImage.performClick()
        PracticeEnv.waitFor { homework.childFragmentManager.findFragmentByTag("answerSheet") != null }
        val sheet = homework.childFragmentManager.findFragmentByTag("answerSheet") as AnswerSheetFragment
        PracticeEnv.waitFor { sheet.requireView().findViewById<TextView>(R.id.okBtn).isEnabled }
        // With a question left open, OK shows a dialog. clickDialog presses the button with the
        // given label.
        sheet.requireView().findViewById<View>(R.id.okBtn).performClick()
        PracticeEnv.clickDialog("提交测评")

        val report = PracticeEnv.nextStarted()!!
        // The started report's class name must contain Web.
        assertTrue(report.toString(), report.component!!.className.endsWith("WebActivity") || report.component!!.className.contains("Web"))
        // Handing in finishes the answering screen.
        assertTrue(doing.isFinishing)
    }

    /**
     * An extension function, so both title bar lookups go through the one id R.id.afdTitleBar.
     */
    private fun DoHomeworkActivity.afdTitleBar() = findViewById<com.allalix.fudao.homework.widget.HomeworkTitleBar>(R.id.afdTitleBar)
}
