package com.allalix.fudao.lesson

import android.content.Intent
import android.support.v4.view.ViewPager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.allalix.fudao.R
import com.allalix.fudao.bussiness.main.MainActivity
import com.allalix.fudao.dopractice.intelligent.IntelligentPracticeFragment
import com.allalix.fudao.entrance.MiddleEntranceSmartPracticeFragment
import com.allalix.fudao.homework.fragment.HomeworkReportFragmentWrapper
import com.allalix.fudao.homework.fragment.PadDoHomeworkFragment
import com.allalix.fudao.homework.homework.HomeworkFragment
import com.allalix.fudao.homework.report.HomeworkReportFragment
import com.allalix.fudao.homework.widget.HomeworkTitleBar
import com.allalix.fudao.lesson.curriculum.student.CurriculumFragment
import com.allalix.fudao.lesson.curriculum.student.LessonInfoDetailAdapter
import com.allalix.fudao.practice.PracticeEnv
import com.allalix.hfs.fudao.datasource.Device
import com.allalix.hfs.fudao.datasource.channel.api_v1.HomeworkService
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.requ.HomeworkAnswerRequest
import com.allalix.hfs.fudao.datasource.channel.api_v2.entities.TimeTableInfo
import com.allalix.hfs.fudao.datasource.net.core.ServiceFactory
import com.allalix.yxdnaui.YxTitleBar1b
import com.chad.library.adapter.base.BaseQuickAdapter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * A timetable card's rows as the way into other pages, on a pad: a lesson push opens the timetable
 * on the day of yesterday's held lesson, whose card shows its rows; the homework row opens the
 * homework's page (PadDoHomeworkFragment, through the page change the row posts), and the
 * smart-practice row opens the lesson's practice; once the homework is handed in and graded, the
 * same tile opens its report.
 */
@RunWith(RobolectricTestRunner::class)
class TimetableRowsTest {
    private lateinit var activity: MainActivity

    private fun top() = activity.supportFragmentManager.fragments.last()

    private fun lay(view: View) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
        view.layout(0, 0, 1200, view.measuredHeight)
    }

    /** The first card's rows (it opens expanded), once the lesson's detail came. */
    private fun rows(): RecyclerView {
        val page = activity.supportFragmentManager.findFragmentById(R.id.pageContainer) as CurriculumFragment
        val list = page.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        lay(list)
        val rows = list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<RecyclerView>(R.id.recyclerView)
        PracticeEnv.waitFor { rows.visibility == View.VISIBLE && (rows.adapter?.itemCount ?: 0) > 0 }
        lay(rows)
        return rows
    }

    private fun row(rows: RecyclerView, type: Int): View =
            rows.findViewHolderForAdapterPosition((rows.adapter as LessonInfoDetailAdapter).data.indexOfFirst { it.type == type })!!.itemView

    /** A lesson push opens the timetable on the day of yesterday's lesson, held, with homework set; its review row's homework tile. */
    private fun openYesterdaysHomeworkTile(): View {
        val yesterday = System.currentTimeMillis() - 24 * 60 * 60_000L
        activity = Robolectric.buildActivity(MainActivity::class.java,
                Intent().putExtra("tabKeBiao", true).putExtra("lessonTime", yesterday)).setup().get()
        PracticeEnv.waitFor { activity.supportFragmentManager.findFragmentById(R.id.pageContainer) is CurriculumFragment }
        val page = activity.supportFragmentManager.findFragmentById(R.id.pageContainer) as CurriculumFragment
        @Suppress("UNCHECKED_CAST")
        val cards = page.requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter as BaseQuickAdapter<TimeTableInfo, *>
        PracticeEnv.waitFor { cards.data.isNotEmpty() }
        assertEquals(listOf("一元一次方程"), cards.data.map { it.lessonName })
        val tiles = row(rows(), 4).findViewById<RecyclerView>(R.id.rvReviewFunctions)
        lay(tiles)
        val homeworkTile = tiles.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("课后作业", homeworkTile.findViewById<TextView>(R.id.tvFunctionName).text.toString())
        return homeworkTile
    }

    @Test
    fun aHeldLessonsRowsOpenItsHomeworkAndItsSmartPractice() {
        PracticeEnv.start(Device.PAD)
        // The homework is still to do, so its questions open.
        openYesterdaysHomeworkTile().performClick()
        PracticeEnv.waitFor { (top() as? PadDoHomeworkFragment)?.childFragmentManager?.fragments?.isNotEmpty() == true }
        val homework = top() as PadDoHomeworkFragment
        assertEquals("分数与方程 课后作业", homework.requireView().findViewById<HomeworkTitleBar>(R.id.afdTitleBar).titleView.text.toString())
        val questions = (homework.childFragmentManager.fragments.single() as HomeworkFragment).requireView().findViewById<ViewPager>(R.id.questionPager)
        PracticeEnv.waitFor { (questions.adapter?.count ?: 0) == 3 }
        assertEquals(3, questions.adapter!!.count)

        // Back on the timetable, the smart-practice row: its entrance, then the practice the stand-in made.
        activity.supportFragmentManager.popBackStackImmediate()
        row(rows(), 6).findViewById<View>(R.id.smartPracticeEntry).performClick()
        PracticeEnv.waitFor { top() is MiddleEntranceSmartPracticeFragment }
        val entrance = top() as MiddleEntranceSmartPracticeFragment
        assertEquals("智能练习", entrance.requireView().findViewById<YxTitleBar1b>(R.id.titleBar).titleView.text.toString())
        entrance.requireView().findViewById<View>(R.id.startBtn).performClick()
        PracticeEnv.waitFor { top() is IntelligentPracticeFragment }
        val total = top().view!!.findViewById<TextView>(R.id.totalCountTv)
        PracticeEnv.waitFor { total.text.isNotEmpty() }
        assertEquals("/3", total.text.toString())
    }

    @Test
    fun aGradedHomeworksTileOpensItsReport() {
        PracticeEnv.start(Device.PAD)
        // Handed in before: q2001 right, q2006 half right, the written q2007 left blank (wrong), so all graded.
        val answers = listOf(mapOf("questionId" to "q2001", "answer" to listOf("A")), mapOf("questionId" to "q2006", "answer" to listOf("A")),
                mapOf("questionId" to "q2007", "answer" to emptyList<String>()))
        val handedIn = ServiceFactory.create(HomeworkService::class.java).submitHomeworkAnswer("h3001", HomeworkAnswerRequest(60000, answers)).blockingFirst()
        assertTrue(handedIn.msg, handedIn.success)

        openYesterdaysHomeworkTile().performClick()
        PracticeEnv.waitFor { (top() as? HomeworkReportFragmentWrapper)?.childFragmentManager?.fragments?.isNotEmpty() == true }
        val report = (top() as HomeworkReportFragmentWrapper).childFragmentManager.fragments.single() as HomeworkReportFragment
        val accuracy = report.requireView().findViewById<TextView>(R.id.accuracyTv)
        PracticeEnv.waitFor { accuracy.text.isNotEmpty() }
        assertEquals("正确率 50%", accuracy.text.toString())
    }
}
