package com.allalix.fudao.lesson

import android.support.v4.app.FragmentActivity
import android.support.v7.widget.RecyclerView
import com.allalix.fudao.R
import com.allalix.fudao.bussiness.main.TabBar
import com.allalix.fudao.bussiness.main.TabConfigurator
import com.allalix.fudao.lesson.curriculum.student.CurriculumFragment
import com.allalix.fudao.practice.PracticeEnv
import com.allalix.hfs.fudao.datasource.channel.api_v2.entities.TimeTableInfo
import com.chad.library.adapter.base.BaseQuickAdapter
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

/**
 * The student's timetable, the home screen's first tab: the LessonApi provider gives the
 * timetable page, which shows today's lessons from the stand-in (the seeded classroom lesson of
 * this hour) as cards.
 */
@RunWith(RobolectricTestRunner::class)
class TimetableTabTest {

    @Test
    fun todaysLessonsShowAsCardsUnderTheTimetableTab() {
        PracticeEnv.start()
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        activity.setContentView(R.layout.activity_main)
        val tabBar = activity.findViewById<TabBar>(R.id.tabBar)
        TabConfigurator(tabBar).configure(true)
        tabBar.initialize()
        ShadowLooper.idleMainLooper()

        val page = activity.supportFragmentManager.findFragmentById(R.id.pageContainer)
        assertTrue(page is CurriculumFragment)
        val list = page!!.view!!.findViewById<RecyclerView>(R.id.recyclerView)
        @Suppress("UNCHECKED_CAST")
        val cards = { (list.adapter as BaseQuickAdapter<TimeTableInfo, *>).data }
        PracticeEnv.waitFor { cards().any { it.lessonName == "二次函数的图像与性质" } }
        assertTrue(cards().map { it.lessonName }.toString(), cards().any { it.lessonName == "二次函数的图像与性质" })
    }
}
