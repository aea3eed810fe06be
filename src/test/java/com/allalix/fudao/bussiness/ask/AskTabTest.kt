package com.allalix.fudao.bussiness.ask

import android.support.design.widget.TabLayout
import android.support.v4.view.ViewPager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.allalix.fudao.R
import com.allalix.fudao.bussiness.main.TabBar
import com.allalix.fudao.bussiness.teachers.FreeTeachersFragment
import com.allalix.fudao.bussiness.teachers.teacherlist.FreeTeacherListFragment
import com.allalix.fudao.bussiness.teachers.teacherlist.SubjectTeacherListFragment
import com.allalix.fudao.practice.PracticeEnv
import com.allalix.hfs.fudao.datasource.Device
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.TeacherInfo
import com.allalix.hfs.fudao.mvp.BaseActivity
import com.allalix.hfs.fudao.widget.SpinnerPopView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/**
 * The home screen's Q&A tab (its tab bar over activity_main; MainActivity itself is not in the build yet), against the stand-in: the grades and their subjects, the
 * teachers of a subject (free first), the free-teacher list behind the entry, and a teacher's
 * "ask" button opening the call dialog.
 */
@RunWith(RobolectricTestRunner::class)
class AskTabTest {

    private lateinit var activity: BaseActivity

    @Before
    fun setUp() {
        PracticeEnv.start(Device.PAD)
        activity = Robolectric.buildActivity(BaseActivity::class.java).setup().get()
        activity.setContentView(R.layout.activity_main)
        // The tab a click on 答疑 selects (the timetable, selected first at start, is another part's).
        activity.findViewById<TabBar>(R.id.tabBar).selectTab(R.id.askTab)
    }

    private fun teachersOf(list: FreeTeacherListFragment): List<String> =
        list.adapter.data.map { (it as TeacherInfo).displayName }

    @Test
    fun aSubjectListsItsTeachersAndTheEntryListsEveryTeacher() {
        PracticeEnv.waitFor { activity.supportFragmentManager.findFragmentById(R.id.pageContainer) is AskFragment }
        val ask = activity.supportFragmentManager.findFragmentById(R.id.pageContainer) as AskFragment
        val pager = ask.requireView().findViewById<ViewPager>(R.id.viewPager)
        PracticeEnv.waitFor { pager.adapter != null }
        // The first grade with teachers (no grade stored yet): 小学, whose subjects are 语文 and 英语.
        assertEquals("小学", ask.requireView().findViewById<SpinnerPopView>(R.id.middleCustomView).text.toString())
        val tabs = ask.requireView().findViewById<TabLayout>(R.id.tabLayout)
        assertEquals(listOf("语文", "英语"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })

        val subjectPage = ask.childFragmentManager.fragments.filterIsInstance<SubjectTeacherListFragment>().first()
        PracticeEnv.waitFor { subjectPage.adapter.data.isNotEmpty() }
        assertEquals(listOf("赵敏"), teachersOf(subjectPage))

        ask.requireView().findViewById<View>(R.id.teacherListEntry).performClick()
        PracticeEnv.waitFor { activity.supportFragmentManager.findFragmentById(R.id.pageContainer) is AfdTeacherListFragment }
        val entry = activity.supportFragmentManager.findFragmentById(R.id.pageContainer) as AfdTeacherListFragment
        PracticeEnv.waitFor { entry.childFragmentManager.fragments.isNotEmpty() }
        val free = entry.childFragmentManager.fragments.single() as FreeTeachersFragment
        PracticeEnv.waitFor { free.childFragmentManager.fragments.isNotEmpty() }
        val list = free.childFragmentManager.fragments.single() as FreeTeacherListFragment
        PracticeEnv.waitFor { list.adapter.data.size == 3 }
        // Free teachers first, then busy, then offline.
        assertEquals(listOf("赵敏", "孙红", "王老师"), teachersOf(list))

        // A row's ask button asks the class module to call that teacher.
        val rv = list.requireView().findViewById<RecyclerView>(R.id.teacherRv)
        rv.measure(0, 0); rv.layout(0, 0, 800, 1200)
        rv.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<TextView>(R.id.askTv).performClick()
        PracticeEnv.waitFor { ShadowDialog.getLatestDialog() != null }
        val dialog = ShadowDialog.getLatestDialog()
        val texts = PracticeEnv.views(dialog.window!!.decorView).filterIsInstance<TextView>().map { it.text.toString() }
        assertTrue(texts.toString(), "确认向赵敏老师发起连线吗？" in texts)
    }
}
