package com.allalix.fudao.practice

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.support.v4.app.FragmentStatePagerAdapter
import android.support.v4.view.ViewPager
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.allalix.fudao.R
import com.allalix.fudao.beforeclass.report.PracticeBeforeClassReportActivity
import com.allalix.fudao.entrance.MiddleEntranceSmartPracticeActivity
import com.allalix.fudao.exercise.OptionsLayout
import com.allalix.fudao.intelligent.IntelligentPracticeDoActivity
import com.allalix.yxdnaui.YxTitleBar1b
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * C6 through the program: the lesson detail's smart-practice row opens
 * /fd_practice/MiddleEntranceSmartPraticeActivty; "start" makes a practice on the stand-in and
 * opens the practice pages; the student answers, hands in, and the report shows the stand-in's
 * grading.
 */
@RunWith(RobolectricTestRunner::class)
class SmartPracticeFlowTest {

    @Before
    fun setUp() = PracticeEnv.start()

    private fun nextStarted(): Intent? = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity

    private fun <T : Activity> open(type: Class<T>, intent: Intent): T {
        assertEquals(type.name, intent.component!!.className)
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    private fun views(root: View): List<View> =
        listOf(root) + if (root is ViewGroup) (0 until root.childCount).flatMap { views(root.getChildAt(it)) } else emptyList()

    private fun clickText(dialog: Dialog, text: String) =
        views(dialog.window!!.decorView).first { it is TextView && it.text.toString() == text }.performClick()

    @Test
    fun aLessonSmartPracticeIsAnsweredHandedInAndReported() {
        ARouter.getInstance().build("/fd_practice/MiddleEntranceSmartPraticeActivty")
            .withString("timeTableId", "tt-7").withString("key_of_practice_ype", "capacity").withString("name", "智能练习")
            .navigation()
        val entrance = open(MiddleEntranceSmartPracticeActivity::class.java, nextStarted()!!)
        assertEquals("智能练习", entrance.findViewById<YxTitleBar1b>(R.id.titleBar).titleView.text.toString())

        entrance.findViewById<View>(R.id.startBtn).performClick()
        var intent: Intent? = null
        PracticeEnv.waitFor { intent = nextStarted(); intent != null }
        val practice = open(IntelligentPracticeDoActivity::class.java, intent!!)
        val pager = practice.findViewById<ViewPager>(R.id.viewPager)
        PracticeEnv.waitFor { (pager.adapter?.count ?: 0) == 3 }
        assertEquals("/3", practice.findViewById<TextView>(R.id.totalCountTv).text.toString())

        // The practice the stand-in made: q2002 (right key B), q2004 (right key B), q2007 (written).
        fun page(i: Int): PracticeBaseFragment {
            practice.runOnUiThread { pager.currentItem = i }
            PracticeEnv.waitFor { pager.currentItem == i }
            return (pager.adapter as FragmentStatePagerAdapter).instantiateItem(pager, i) as PracticeBaseFragment
        }
        fun choose(i: Int, key: String) {
            val options = page(i).view!!.findViewById<OptionsLayout>(R.id.optionLayout)
            PracticeEnv.waitFor { options.childCount > 0 }
            options.getChildAt(key[0] - 'A').performClick()
            PracticeEnv.idle()
        }
        choose(0, "B")
        choose(1, "A")
        page(2)

        // The last page's button hands in; one question is left unanswered.
        practice.findViewById<View>(R.id.rightBtn).performClick()
        var dialog: Dialog? = null
        PracticeEnv.waitFor { dialog = ShadowDialog.getLatestDialog(); dialog?.isShowing == true }
        assertNotNull(dialog)
        clickText(dialog!!, "确认提交")

        var reportIntent: Intent? = null
        PracticeEnv.waitFor { reportIntent = nextStarted(); reportIntent != null }
        val report = open(PracticeBeforeClassReportActivity::class.java, reportIntent!!)
        PracticeEnv.waitFor { report.findViewById<TextView>(R.id.TvAll)?.text?.toString() == "共3道" }
        assertEquals("共3道", report.findViewById<TextView>(R.id.TvAll).text.toString())
        assertEquals("1道", report.findViewById<TextView>(R.id.tvRightAnswer).text.toString())
        assertEquals("2道", report.findViewById<TextView>(R.id.tvWrong).text.toString())
    }
}
