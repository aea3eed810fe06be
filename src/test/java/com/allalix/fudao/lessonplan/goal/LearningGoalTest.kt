package com.allalix.fudao.lessonplan.goal

import android.app.Activity
import android.support.design.widget.TabLayout
import android.support.v4.view.ViewPager
import android.view.View
import android.widget.TextView
import com.allalix.fudao.R
import com.allalix.fudao.lessonplan.goal.learninggoal.LearningGoalActivity
import com.allalix.fudao.log.EventCollector
import com.allalix.fudao.practice.PracticeEnv
import com.allalix.hfs.fudao.datasource.di.DataSourceKodeinHolder
import com.allalix.hfs.fudao.datasource.repositories.api_v2.SmartPlansV2DataSource
import com.google.android.flexbox.FlexboxLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.kodein.di.direct
import org.kodein.di.generic.instance
import org.robolectric.RobolectricTestRunner
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment

/**
 * The learning goal of study plans, as the study aim's goal opens it: the plan's knowledge
 * points by how far the student got (a previewed lesson's points are being learned), a tab for
 * each, whose pager takes the height of the tab's page, also when the screen is made again.
 */
@RunWith(RobolectricTestRunner::class)
class LearningGoalTest {

    @Before
    fun setUp() {
        PracticeEnv.start()
    }

    @Test
    fun theGoalShowsThePlansKnowledgePointsByProgress() {
        DataSourceKodeinHolder.module.direct.instance<SmartPlansV2DataSource>().getDatum("plan1", 101, 101, "pre").blockingFirst()
        // Started from a page, as the study aim starts it.
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        LearningGoalActivity.start(host, "期末提分", "掌握全部知识点", arrayListOf("plan1"))
        val goal = PracticeEnv.open(LearningGoalActivity::class.java, PracticeEnv.nextStarted())
        PracticeEnv.waitFor { goal.dataList.isNotEmpty() }
        assertEquals("期末提分", goal.findViewById<TextView>(R.id.scoreImproveTv).text.toString())
        assertEquals("6个", goal.findViewById<TextView>(R.id.targetKnowledgeCountTv).text.toString())
        assertEquals("0个", goal.findViewById<TextView>(R.id.ownKnowledgeCountTv).text.toString())
        assertEquals(listOf(emptyList(), listOf("一次函数的图像", "一次函数的性质"), listOf("配方法", "公式法", "全等的判定", "综合复习")),
                goal.dataList)
    }

    @Test
    fun theTabsKeepTheirPagesHeightsWhenTheScreenIsMadeAgain() {
        EventCollector.init2(RuntimeEnvironment.getApplication(), false)
        DataSourceKodeinHolder.module.direct.instance<SmartPlansV2DataSource>().getDatum("plan1", 101, 101, "pre").blockingFirst()
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        LearningGoalActivity.start(host, "期末提分", "掌握全部知识点", arrayListOf("plan1"))
        val screen = Robolectric.buildActivity(LearningGoalActivity::class.java, PracticeEnv.nextStarted()).setup()
        PracticeEnv.waitFor { screen.get().dataList.isNotEmpty() }
        PracticeEnv.idle()
        // on the third tab (未学习, four points) the screen is made again, as turning the pad does
        screen.get().findViewById<TabLayout>(R.id.tabLayout).getTabAt(2)!!.select()
        PracticeEnv.idle()
        screen.recreate()
        val goal = screen.get()
        PracticeEnv.waitFor { goal.dataList.isNotEmpty() }
        PracticeEnv.idle()
        val pager = goal.findViewById<ViewPager>(R.id.viewPager)
        assertEquals(2, pager.currentItem)
        assertEquals(naturalHeight(pager, 4), pager.height)
        // then the first tab (已掌握, no points) takes its own page's height
        goal.findViewById<TabLayout>(R.id.tabLayout).getTabAt(0)!!.select()
        PracticeEnv.idle()
        assertEquals(naturalHeight(pager, 0), pager.height)
    }

    /** The natural height of the pager's page that shows [points] knowledge points. */
    private fun naturalHeight(pager: ViewPager, points: Int): Int {
        val page = (0 until pager.childCount).map { pager.getChildAt(it) }
                .first { it.findViewById<FlexboxLayout>(R.id.flexBox).childCount == points }
        page.measure(View.MeasureSpec.makeMeasureSpec(pager.width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
        assertTrue(page.measuredHeight > 0)
        return page.measuredHeight
    }
}
