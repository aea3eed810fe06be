/*
 * Opens the student's timetable the way the home screen does and checks what it shows for the
 * logged-in student. openTimetable starts PracticeEnv, logs in a second account if one is asked
 * for, puts activity_main into a bare FragmentActivity, configures the tab bar, and runs the main
 * looper so the first tab's page is committed. Loading is asynchronous, so each check polls with
 * PracticeEnv.waitFor before asserting. The leave test reloads a month through the page's
 * presenter and reads that day's lessons back from the page.
 */
package com.allalix.fudao.lesson

import android.support.v4.app.FragmentActivity
import android.support.v7.widget.RecyclerView
import android.widget.TextView
import com.allalix.calendar.toYearMonth
import com.allalix.calendar.toYearMonthDay
import com.allalix.fudao.R
import com.allalix.fudao.bussiness.main.TabBar
import com.allalix.fudao.bussiness.main.TabConfigurator
import com.allalix.fudao.lesson.curriculum.student.CurriculumFragment
import com.allalix.fudao.practice.PracticeEnv
import com.allalix.hfs.fudao.datasource.channel.api_v1.UsersService
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.requ.LoginParam
import com.allalix.hfs.fudao.datasource.channel.api_v2.entities.TimeTableInfo
import com.allalix.hfs.fudao.datasource.net.core.ServiceFactory
import com.chad.library.adapter.base.BaseQuickAdapter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import java.util.Calendar
import standin.Seed
import standin.StandInServer

/**
 * The student's timetable, the home screen's first tab: the LessonApi provider gives the
 * timetable page, which shows today's lessons from the stand-in (the seeded classroom lesson of
 * this hour) as cards.
 */
@RunWith(RobolectricTestRunner::class)
class TimetableTabTest {

    /**
     * The default phone is the seeded student. Any other phone gets an account in the server's
     * store and is logged in, both with the same first argument 2, so later requests are made as
     * that user.
     */
    private fun openTimetable(phone: String = Seed.STUDENT_PHONE): CurriculumFragment {
        PracticeEnv.start()
        if (phone != Seed.STUDENT_PHONE) {
            StandInServer.store.addAccount(2, phone, Seed.PASSWORD)
            ServiceFactory.create(UsersService::class.java).login(LoginParam(2, phone, Seed.PASSWORD)).blockingFirst()
        }
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        activity.setContentView(R.layout.activity_main)
        val tabBar = activity.findViewById<TabBar>(R.id.tabBar)
        TabConfigurator(tabBar).configure(true)
        tabBar.initialize()
        // Runs the pending fragment transaction so findFragmentById finds the first tab's page.
        ShadowLooper.idleMainLooper()
        val page = activity.supportFragmentManager.findFragmentById(R.id.pageContainer)
        assertTrue(page is CurriculumFragment)
        return page as CurriculumFragment
    }

    @Test
    fun todaysLessonsShowAsCardsUnderTheTimetableTab() {
        val page = openTimetable()
        val list = page.view!!.findViewById<RecyclerView>(R.id.recyclerView)
        @Suppress("UNCHECKED_CAST")
        val cards = { (list.adapter as BaseQuickAdapter<TimeTableInfo, *>).data }
        PracticeEnv.waitFor { cards().any { it.lessonName == "二次函数的图像与性质" } }
        // The message lists the names that did arrive, which helps when the assertion fails.
        assertTrue(cards().map { it.lessonName }.toString(), cards().any { it.lessonName == "二次函数的图像与性质" })
    }

    @Test
    fun aStudentWithNoLessonsSeesTheEmptyDay() {
        val page = openTimetable("13900000009")
        // The lookup allows null because the empty view may not be in the tree until the empty
        // state is shown.
        PracticeEnv.waitFor(passing = true) { page.view!!.findViewById<TextView?>(R.id.emptyLessonTv)?.isShown == true }
        // Another day, empty too: the empty page is shown again in its place.
        page.changeDate(Calendar.getInstance().apply { add(Calendar.DATE, 1) }.timeInMillis)
        // Lets the second day's load finish before the view is checked again.
        PracticeEnv.idle()
        assertTrue(page.view!!.findViewById<TextView>(R.id.emptyLessonTv).isShown)
        assertEquals("今天没有课程哦~", page.view!!.findViewById<TextView>(R.id.emptyLessonTv).text.toString())
    }

    /** Leave: the stand-in refuses it for a trial lesson; a formal lesson two days off is taken off the timetable. */
    @Test
    fun leaveIsTakenFromAFormalLessonAndRefusedForATrialLesson() {
        val page = openTimetable()
        // Asks the presenter for the whole month of the day `days` ahead, waits until the page
        // holds that month, then returns the lessons of that day, or an empty list. The month
        // comes from the day itself, so a day that falls in the next month still loads correctly.
        fun lessonsIn(days: Int): List<TimeTableInfo> {
            val day = Calendar.getInstance().apply { add(Calendar.DATE, days) }.toYearMonthDay()
            page.presenter.loadLessonsOfMonth(day.toYearMonth(), true)
            PracticeEnv.waitFor { page.hasLessonsOfMonth(day.toYearMonth()) }
            return page.getLessonsAt(day).orEmpty()
        }
        val trial = lessonsIn(3).single { it.lessonName == "英语阅读理解试听课" }
        page.presenter.deleteLesson(trial.teacherId, trial.key)
        // The refusal shows as a toast, so the test waits until one exists.
        PracticeEnv.waitFor { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("试听课请假，请联系您的学习顾问", ShadowToast.getTextOfLatestToast())

        val formal = lessonsIn(2).single { it.lessonName == "一元二次方程的应用" }
        page.presenter.deleteLesson(formal.teacherId, formal.key)
        // Each lessonsIn call asks for the month again, so the wait only ends once a fresh answer
        // no longer has the lesson.
        PracticeEnv.waitFor { lessonsIn(2).none { it.key == formal.key } }
        assertTrue(lessonsIn(2).none { it.key == formal.key })
        // Each look asked for the month again: their answers land (and bind their cards) before the next case starts.
        PracticeEnv.idle()
    }
}
