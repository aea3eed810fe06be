package com.allalix.fudao.bussiness.main

import android.os.Looper
import android.support.v4.app.FragmentActivity
import android.view.View
import com.allalix.fudao.R
import com.allalix.fudao.practice.PracticeEnv
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The home screen's tab bar over activity_main: the role decides which tabs stay, a selected tab shows its page
 * in pageContainer, a tab can keep the bar where it is, and reset clears the selection.
 */
@RunWith(RobolectricTestRunner::class)
class TabBarTest {

    private lateinit var activity: FragmentActivity
    private lateinit var tabBar: TabBar

    @Before
    fun setUp() {
        // routes, the data layer and a logged-in student: the timetable tab's page asks the lesson provider
        PracticeEnv.start()
        activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        activity.setContentView(R.layout.activity_main)
        tabBar = activity.findViewById(R.id.tabBar)
    }

    @Test
    fun eachRoleKeepsItsOwnTabs() {
        TabConfigurator(tabBar).configure(true)
        listOf(R.id.historyLessonTab, R.id.resourceTab, R.id.tuitionTab).forEach { assertNull(tabBar.findViewById<View>(it)) }
        listOf(R.id.timetableTab, R.id.homeworkTab, R.id.orderTab, R.id.askTab).forEach { assertNotNull(tabBar.findViewById<View>(it)) }

        activity.setContentView(R.layout.activity_main)
        val teacherBar = activity.findViewById<TabBar>(R.id.tabBar)
        TabConfigurator(teacherBar).configure(false)
        listOf(R.id.orderTab, R.id.askTab, R.id.coursesTab, R.id.homeworkTab).forEach { assertNull(teacherBar.findViewById<View>(it)) }
        listOf(R.id.timetableTab, R.id.historyLessonTab, R.id.resourceTab, R.id.tuitionTab).forEach { assertNotNull(teacherBar.findViewById<View>(it)) }
    }

    @Test
    fun selectingATabShowsItsPageUnlessTheCurrentTabKeepsTheBar() {
        var checked = 0
        tabBar.setOnCheckedListerner { checked++ }
        tabBar.initialize()
        shadowOf(Looper.getMainLooper()).idle()
        val timetable = tabBar.findViewById<View>(R.id.timetableTab)
        assertTrue(timetable.isSelected)
        // The timetable shows the page the lessons part gives (TimetableTabTest looks at it).
        assertNotNull(activity.supportFragmentManager.findFragmentById(R.id.pageContainer))

        val homework = tabBar.findViewById<View>(R.id.homeworkTab)
        homework.performClick()
        assertTrue(homework.isSelected)
        assertFalse(timetable.isSelected)
        assertEquals(2, checked)

        // A tab that keeps the bar (as the homework tab does over an unfinished homework) stops the switch.
        val keeper = object : DefaultTab(activity) {
            override fun onPreCheck(targetTab: Tab, tabBar: TabBar) = true
        }
        tabBar.addView(keeper)
        tabBar.selectTab(keeper)
        tabBar.selectTab(R.id.timetableTab)
        assertTrue(keeper.isSelected)
        assertFalse(timetable.isSelected)

        tabBar.reset()
        assertFalse(keeper.isSelected)
        tabBar.selectTab(R.id.timetableTab)
        assertTrue(timetable.isSelected)
    }
}
