package com.allalix.fudao.bussiness.lesson

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentActivity
import android.support.v7.widget.RecyclerView
import com.allalix.fudao.R
import com.allalix.fudao.bussiness.lesson.historylesson.HistoryLessonFragment
import com.allalix.fudao.bussiness.main.TabBar
import com.allalix.fudao.bussiness.main.TabConfigurator
import com.allalix.fudao.practice.PracticeEnv
import com.allalix.hfs.fudao.datasource.channel.api_v1.UsersService
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.requ.LoginParam
import com.allalix.hfs.fudao.datasource.net.core.NetConfig
import com.allalix.hfs.fudao.datasource.net.core.ServiceFactory
import com.chad.library.adapter.base.BaseQuickAdapter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import standin.Bookings
import standin.ClassroomPart
import standin.Live
import standin.Seed
import standin.StandInServer

/**
 * The teacher's history-lessons tab of the home screen: selecting it lists the lessons the teacher
 * held, from the stand-in.
 */
@RunWith(RobolectricTestRunner::class)
class HistoryLessonTabTest {

    @Test
    fun theTeachersHeldLessonsShowUnderTheTab() {
        PracticeEnv.start()
        val page = teacherOpensTheTab()
        assertTrue(page is HistoryLessonFragment)
        val list = page!!.view!!.findViewById<RecyclerView>(R.id.recyclerView)
        val lessons = (list.adapter as BaseQuickAdapter<*, *>).data
        PracticeEnv.waitFor { lessons.size >= 4 }
        // three formal lessons and a question-and-answer one, held with the seeded student
        assertEquals(4, lessons.size)
    }

    @Test
    fun scrolledToTheEndTheListGoesOnWithTheOlderLessons() {
        PracticeEnv.start()
        // Twenty more lessons held with the seeded student before the seeded ones: 24, past the page of 20.
        val store = StandInServer.store
        val live = Live.of(store)
        val teacher = store.findAccount(1, Seed.TEACHER_PHONE)!!
        val student = store.findAccount(2, Seed.STUDENT_PHONE)!!
        val day = 24 * 60 * 60_000L
        for (daysAgo in 10 until 30) {
            val start = store.clock() - daysAgo * day
            live.addLesson(teacher.id, student.id, start, start + 60 * 60_000L, ClassroomPart.LESSON_FORMAL).also {
                Bookings.of(live).hold(it)
                it.finished = true
            }
        }
        val page = teacherOpensTheTab()!!
        val list = page.view!!.findViewById<RecyclerView>(R.id.recyclerView)
        val adapter = list.adapter as BaseQuickAdapter<*, *>
        PracticeEnv.waitFor { adapter.data.size >= 20 }
        assertEquals(20, adapter.data.size)
        // At the list's end its next page is asked for and added below the first.
        list.scrollToPosition(adapter.itemCount - 1)
        list.measure(0, 0); list.layout(0, 0, 800, 1600)
        PracticeEnv.waitFor { adapter.data.size >= 24 }
        assertEquals(24, adapter.data.size)
    }

    /** The teacher logs in and selects the history-lessons tab of the home screen's tab bar; its page. */
    private fun teacherOpensTheTab(): Fragment? {
        NetConfig.clearCookies()
        val login = ServiceFactory.create(UsersService::class.java)
                .login(LoginParam(1, Seed.TEACHER_PHONE, Seed.PASSWORD)).blockingFirst()
        assertTrue(login.msg, login.success)

        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        activity.setContentView(R.layout.activity_main)
        val tabBar = activity.findViewById<TabBar>(R.id.tabBar)
        TabConfigurator(tabBar).configure(false)
        tabBar.selectTab(R.id.historyLessonTab)
        ShadowLooper.idleMainLooper()
        return activity.supportFragmentManager.findFragmentById(R.id.pageContainer)
    }
}
