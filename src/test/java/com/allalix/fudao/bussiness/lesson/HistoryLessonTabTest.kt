package com.allalix.fudao.bussiness.lesson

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
import standin.Seed

/**
 * The teacher's history-lessons tab of the home screen: selecting it lists the lessons the teacher
 * held, from the stand-in.
 */
@RunWith(RobolectricTestRunner::class)
class HistoryLessonTabTest {

    @Test
    fun theTeachersHeldLessonsShowUnderTheTab() {
        PracticeEnv.start()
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

        val page = activity.supportFragmentManager.findFragmentById(R.id.pageContainer)
        assertTrue(page is HistoryLessonFragment)
        val list = page!!.view!!.findViewById<RecyclerView>(R.id.recyclerView)
        val lessons = (list.adapter as BaseQuickAdapter<*, *>).data
        PracticeEnv.waitFor { lessons.size >= 4 }
        // three formal lessons and a question-and-answer one, held with the seeded student
        assertEquals(4, lessons.size)
    }
}
