/*
 * Logs in as the seeded teacher through UsersService, opens HistoryLessonsActivity and waits for
 * its list to fill. It then picks the fourth entry in the spinner's popup and expects the list to
 * shrink to one lesson of type 3, with the spinner showing that entry's label.
 */
package com.allalix.fudao.historylesson

import android.support.v7.widget.ListPopupWindow
import android.support.v7.widget.RecyclerView
import com.allalix.fudao.practice.PracticeEnv
import com.allalix.hfs.fudao.datasource.channel.api_v1.UsersService
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.HistoryLessonItem
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.requ.LoginParam
import com.allalix.hfs.fudao.datasource.net.core.NetConfig
import com.allalix.hfs.fudao.datasource.net.core.ServiceFactory
import com.allalix.hfs.fudao.widget.SpinnerPopView
import com.app.ViewIds
import com.chad.library.adapter.base.BaseQuickAdapter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import standin.Seed

/**
 * The older history screen: it lists the lessons the teacher held, and choosing the Q&A lessons
 * in its spinner keeps only those. (The older playback screen, LessonPlaybackActivity, has no
 * layout and no onCreate of its own: it shows nothing to test.)
 */
@RunWith(RobolectricTestRunner::class)
class HistoryLessonsActivityTest {

    @Test
    fun theHeldLessonsFilterToTheQaOnes() {
        PracticeEnv.start()
        // Cookies are cleared before the login so that no session from an earlier test carries
        // over into this one.
        NetConfig.clearCookies()
        assertTrue(ServiceFactory.create(UsersService::class.java).login(LoginParam(1, Seed.TEACHER_PHONE, Seed.PASSWORD)).blockingFirst().success)
        val activity = Robolectric.buildActivity(HistoryLessonsActivity::class.java).setup().get()
        // This is a lambda, not a value, so each call reads the adapter's current data and waitFor
        // sees the list as it changes.
        val lessons = { (activity.findViewById<RecyclerView>(com.allalix.fudao.R.id.recyclerView).adapter as BaseQuickAdapter<*, *>).data.map { it as HistoryLessonItem } }
        PracticeEnv.waitFor { lessons().size >= 4 }
        // Exactly four held lessons are expected before any filter is applied.
        assertEquals(4, lessons().size)

        val spinner = activity.findViewById<SpinnerPopView>(ViewIds.spinnerPopView)
        // The click opens the popup. The next line reaches it by reflection on the private field
        // pop and clicks position 3, the fourth entry.
        spinner.performClick()
        (SpinnerPopView::class.java.getDeclaredField("pop").apply { isAccessible = true }.get(spinner) as ListPopupWindow).performItemClick(3)
        PracticeEnv.waitFor { lessons().size == 1 }
        assertEquals(listOf(3), lessons().map { it.lessonType })
        assertEquals("答疑课", spinner.text.toString())
    }
}
