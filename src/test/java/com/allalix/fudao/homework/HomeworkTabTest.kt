package com.allalix.fudao.homework

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.allalix.fudao.R
import com.allalix.fudao.bussiness.main.MainActivity
import com.allalix.fudao.bussiness.main.TabBar
import com.allalix.fudao.homework.fragment.PadDoHomeworkFragment
import com.allalix.fudao.homework.list.HomeworkListFragment
import com.allalix.fudao.homework.list.PadHomeworkListFragment
import com.allalix.fudao.practice.PracticeEnv
import com.allalix.hfs.fudao.datasource.Device
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * C1 from the pad home screen's homework tab (HomeworkTab → the HomeworkApi provider), against
 * the stand-in: the seeded student's homework, and a homework opening for answering.
 */
@RunWith(RobolectricTestRunner::class)
class HomeworkTabTest {
    private lateinit var activity: MainActivity

    @Before
    fun setUp() {
        PracticeEnv.start(Device.PAD)
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        activity.findViewById<TabBar>(R.id.tabBar).selectTab(R.id.homeworkTab)
    }

    @Test
    fun theTabListsTheHomeworkAndOpensOne() {
        PracticeEnv.waitFor { activity.supportFragmentManager.findFragmentById(R.id.pageContainer) is PadHomeworkListFragment }
        val page = activity.supportFragmentManager.findFragmentById(R.id.pageContainer) as PadHomeworkListFragment
        PracticeEnv.waitFor { page.childFragmentManager.fragments.isNotEmpty() }
        val list = page.childFragmentManager.fragments.single() as HomeworkListFragment
        PracticeEnv.waitFor { list.adapter.data.size == 3 }
        assertEquals(listOf("比例 练习卷", "分数与方程 课后作业", "三角形 课后作业"), list.adapter.data.map { it.name })
        val rv = list.recyclerView
        rv.measure(0, 0); rv.layout(0, 0, 1200, 1600)
        val row = rv.findViewHolderForAdapterPosition(1)!!.itemView
        assertEquals("共3题", row.findViewById<TextView>(R.id.question_numberTv).text.toString())
        assertEquals("做作业", row.findViewById<TextView>(R.id.operateBtn).text.toString())
        assertEquals(View.VISIBLE, row.findViewById<View>(R.id.redpointTv).visibility)

        row.findViewById<View>(R.id.operateBtn).performClick()
        PracticeEnv.waitFor { activity.supportFragmentManager.fragments.lastOrNull() is PadDoHomeworkFragment }
        assertEquals(PadDoHomeworkFragment::class.java, activity.supportFragmentManager.fragments.last().javaClass)
    }
}
