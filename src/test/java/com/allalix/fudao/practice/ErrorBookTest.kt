/*
 * Walks the error-question screens the way the app opens them, built on PracticeEnv. Before each
 * test, start resets the server and logs in. nextStarted and open take each activity the app
 * starts in turn. waitFor polls until asynchronous loads have arrived, and the assert after it
 * catches a timeout. openBook and openFirstMistake are shared steps: list, then a mistake's
 * analysis. The main test goes on from there to practice, the result, and marking the mistake
 * mastered. Two tests skip the screens and check label parsing and the storage of recommended
 * answers.
 */
package com.allalix.fudao.practice

import android.support.v4.app.FragmentStatePagerAdapter
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.allalix.fudao.R
import com.allalix.fudao.practice.PracticeEnv.clickDialog
import com.allalix.fudao.practice.PracticeEnv.nextStarted
import com.allalix.fudao.practice.PracticeEnv.open
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.CustomQuestion
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.ErrorQuestionAnalaySisEntity
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.ErrorQuestionListEntity
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.QuestionStyleDef
import com.allalix.hfs.fudao.datasource.channel.db.entities.RecommendAnswerInfo
import com.allalix.hfs.fudao.datasource.di.DataSourceKodeinHolder
import com.allalix.hfs.fudao.datasource.repositories.DoPractiseDataSource
import com.allalix.hfs.fudao.datasource.repositories.SelfEvaluationDataSource
import com.allalix.sc_error_question.activitys.DoPractiseActivity
import com.allalix.sc_error_question.activitys.ErrorQuestionDetailActivity
import com.allalix.sc_error_question.activitys.ErrorQuestionListActivity
import com.allalix.sc_error_question.activitys.PracticeResultActivity
import com.allalix.sc_error_question.fragments.ErrorQuestionDataFragment
import com.allalix.sc_error_question.fragments.MyErrorQuestionListFragment
import com.allalix.sc_error_question.views.PagingViewPager
import com.allalix.sc_error_question.views.QuestionResultSelector
import com.chad.library.adapter.base.BaseQuickAdapter
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.kodein.di.direct
import org.kodein.di.generic.instance
import org.robolectric.RobolectricTestRunner

/**
 * The error book through the program: the web bridge's route opens it on the mistakes of the
 * seeded mid-term (mathematics first); a mistake opens its analysis; "练一练" practises the
 * questions recommended for it and shows the result; "我掌握了" takes it off the list.
 */
@RunWith(RobolectricTestRunner::class)
class ErrorBookTest {

    /**
     * start runs with the default phone device, so each page opens as an activity of its own;
     * nextStarted depends on this.
     */
    @Before
    fun setUp() = PracticeEnv.start()

    /**
     * Routing only records an intent, and open builds the activity from it. instantiateItem(pager,
     * 0) returns the fragment of the first tab, whose list holds the three seeded mistakes.
     */
    private fun openBook(): RecyclerView {
        ARouter.getInstance().build("/fd_error_question/errorQuestionListActivity").navigation()
        val book = open(ErrorQuestionListActivity::class.java, nextStarted())
        val pager = book.findViewById<PagingViewPager>(R.id.viewPager)
        val mine = (pager.adapter as FragmentStatePagerAdapter).instantiateItem(pager, 0) as MyErrorQuestionListFragment
        val list = mine.view!!.findViewById<RecyclerView>(R.id.recyclerView)
        // waitFor returns quietly after 15 s, so the assertEquals below is what fails the test on
        // a timeout.
        PracticeEnv.waitFor { (list.adapter as BaseQuickAdapter<*, *>).data.size == 3 }
        assertEquals(3, (list.adapter as BaseQuickAdapter<*, *>).data.size)
        return list
    }

    /**
     * The list gets a size here (measure, then layout) so that it binds view holders. Without
     * this, findViewHolderForAdapterPosition returns null and the !! below throws.
     */
    private fun openFirstMistake(list: RecyclerView): ErrorQuestionDetailActivity {
        list.measure(0, 0)
        list.layout(0, 0, 1000, 2000)
        assertEquals("期中考试", list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<TextView>(R.id.tv_from).text.toString())
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val detail = open(ErrorQuestionDetailActivity::class.java, nextStarted())
        // The detail screen adds its analysis fragment only after it loads, so the wait is needed
        // before any caller reads the container.
        PracticeEnv.waitFor { detail.supportFragmentManager.findFragmentById(R.id.fragmentContainer) != null }
        return detail
    }

    @Test
    fun aMistakeIsPractisedAgainAndThenMastered() {
        val list = openBook()
        val detail = openFirstMistake(list)
        // The first mistake of the mid-term, q2001 (1/2 + 1/3), answered B; A is right.
        val analysis = detail.supportFragmentManager.findFragmentById(R.id.fragmentContainer) as ErrorQuestionDataFragment<*>
        val options = analysis.view!!.findViewById<LinearLayout>(R.id.options_ll)
        // The option rows carry their letters as tags, in order A to D.
        assertEquals(listOf("A", "B", "C", "D"), (0 until options.childCount).map { options.getChildAt(it).tag })

        // Practise the recommended questions: q2002 (fractions too, B right), then q2003 (B right) and q2004 (B right, answered A).
        detail.findViewById<View>(R.id.tv_right).performClick()
        val practice = open(DoPractiseActivity::class.java, nextStarted())
        val pager = practice.findViewById<PagingViewPager>(R.id.viewPager)
        // The pager fills once the three recommended questions have loaded.
        PracticeEnv.waitFor { (pager.adapter?.count ?: 0) == 3 }
        // The values are zero-based option indexes: 1 is B and 0 is A. So the first two answers
        // are right and the third is wrong. Each page is turned to and idled before
        // instantiateItem, so its view exists to click.
        listOf(1, 1, 0).forEachIndexed { i, option ->
            pager.currentItem = i
            PracticeEnv.idle()
            val page = (pager.adapter as FragmentStatePagerAdapter).instantiateItem(pager, i) as ErrorQuestionDataFragment<*>
            page.view!!.findViewById<LinearLayout>(R.id.options_ll).getChildAt(option).performClick()
        }
        practice.findViewById<View>(R.id.tv_right).performClick()
        val result = open(PracticeResultActivity::class.java, nextStarted())
        // Total 3 and count 2 follow the answers chosen above. The selector tags follow the same
        // order: 0 for the two right answers, 1 for the wrong third.
        PracticeEnv.waitFor { result.findViewById<TextView>(R.id.tv_total).text.toString() == "3" }
        assertEquals("2", result.findViewById<TextView>(R.id.tv_count).text.toString())
        assertEquals(listOf(0, 0, 1), listOf(R.id.selector1, R.id.selector2, R.id.selector3).map { result.findViewById<QuestionResultSelector>(it).tag })
        assertEquals("再练练", result.findViewById<TextView>(R.id.tv_right).text.toString())

        // Mastered: it leaves the list of the mistakes to learn for the list of those mastered.
        detail.findViewById<View>(R.id.tv_left).performClick()
        // After the dialog is confirmed, the detail activity finishes and the list behind it drops
        // from 3 to 2.
        clickDialog("我掌握了")
        PracticeEnv.waitFor { detail.isFinishing }
        PracticeEnv.waitFor { (list.adapter as BaseQuickAdapter<*, *>).data.size == 2 }
        assertEquals(2, (list.adapter as BaseQuickAdapter<*, *>).data.size)
        // The list's context is the book activity, which lets the test switch that same screen to
        // its second tab.
        val book = list.context as ErrorQuestionListActivity
        val pages = book.findViewById<PagingViewPager>(R.id.viewPager)
        // Turning to tab 1 and idling makes the pager create the mastered list before
        // instantiateItem reads it.
        pages.currentItem = 1
        PracticeEnv.idle()
        val mastered = (pages.adapter as FragmentStatePagerAdapter).instantiateItem(pages, 1) as MyErrorQuestionListFragment
        val masteredList = mastered.view!!.findViewById<RecyclerView>(R.id.recyclerView)
        PracticeEnv.waitFor { (masteredList.adapter as BaseQuickAdapter<*, *>).data.size == 1 }
        // Only q2001, the mistake just mastered, is in that list.
        assertEquals("q2001", ((masteredList.adapter as BaseQuickAdapter<*, *>).data[0] as ErrorQuestionListEntity).questionId)
    }

    @Test
    fun aMultipleChoiceLabelIsReadAsMultipleChoice() {
        // parseStr2Type maps each label text to its style constant.
        assertEquals(QuestionStyleDef.MULTI_CHOICE, QuestionStyleDef.parseStr2Type("多项选择题"))
        assertEquals(QuestionStyleDef.SINGLE_CHOICE, QuestionStyleDef.parseStr2Type("单项选择题"))
    }

    @Test
    fun aStoredRecommendAnswerIsDeleted() {
        // The answers kept for a recommended question go when deleted, from either data source.
        val kodein = DataSourceKodeinHolder.module.direct
        listOf(kodein.instance<SelfEvaluationDataSource>(), kodein.instance<DoPractiseDataSource>()).forEach { source ->
            val info = RecommendAnswerInfo("q2002", 1000L, listOf("B"))
            // blockingFirst waits for each write to finish before the read that checks it.
            source.insertRecommendAnswer(info).blockingFirst()
            assertEquals(listOf(info), source.loadRecommendAnswers("q2002").blockingFirst())
            source.deleteRecommendAnswer(info).blockingFirst()
            assertEquals(emptyList<RecommendAnswerInfo>(), source.loadRecommendAnswers("q2002").blockingFirst())
        }
    }

    @Test
    fun anExamsCustomQuestionShowsItsAnalysis() {
        val detail = openFirstMistake(openBook())
        // a teacher's own choice question (source 2) of an exam carries its analysis in customQuestion
        detail.showQuestionDetailWithBundle(ErrorQuestionAnalaySisEntity(questionSource = 2, sourceType = "exam",
                customQuestion = CustomQuestion(options = listOf("1", "2"), answers = listOf("A"), analysis = "通分后相加")), null)
        PracticeEnv.idle()
        val analysis = detail.supportFragmentManager.findFragmentById(R.id.fragmentContainer) as ErrorQuestionDataFragment<*>
        assertEquals(View.VISIBLE, analysis.view!!.findViewById<View>(R.id.container_analaysis).visibility)
    }
}
