package com.allalix.fudao.bussiness.ask

import android.support.design.widget.TabLayout
import android.support.v4.view.ViewPager
import android.view.View
import com.allalix.fudao.R
import com.allalix.fudao.bussiness.main.TabBar
import com.allalix.fudao.bussiness.teachers.teacherlist.FreeTeacherListFragment
import com.allalix.fudao.bussiness.teachers.teacherlist.SubjectTeacherListFragment
import com.allalix.fudao.practice.PracticeEnv
import com.allalix.fudaoutil.extensions.addFragment
import com.allalix.hfs.fudao.datasource.Device
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.TeacherInfo
import com.allalix.hfs.fudao.datasource.di.DataSourceKodeinHolder
import com.allalix.hfs.fudao.datasource.net.core.NetConfig
import com.allalix.hfs.fudao.mvp.BaseActivity
import com.allalix.hfs.fudao.widget.SimpleDefaultView
import com.allalix.hfs.fudao.widget.SpinnerPopView
import com.allalix.yxsp.YxSP
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.kodein.di.direct
import org.kodein.di.generic.instance
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * The rules the Q&A pages rest on: the huixue grades come before the others and their pages
 * list the huixue teachers too, the stored grade is chosen again, a refused load shows the fail page,
 * and a search lists only the teachers found (or the empty page).
 */
@RunWith(RobolectricTestRunner::class)
class AskRulesTest {

    private lateinit var activity: BaseActivity

    @Before
    fun setUp() {
        PracticeEnv.start(Device.PAD)
        activity = Robolectric.buildActivity(BaseActivity::class.java).setup().get()
    }

    private fun openAskTab(): AskFragment {
        activity.setContentView(R.layout.activity_main)
        activity.findViewById<TabBar>(R.id.tabBar).apply {
            initialize()
            selectTab(R.id.askTab)
        }
        PracticeEnv.waitFor { activity.supportFragmentManager.findFragmentById(R.id.pageContainer) is AskFragment }
        return activity.supportFragmentManager.findFragmentById(R.id.pageContainer) as AskFragment
    }

    @Test
    fun huixueGradesComeFirstAndTheirPagesListHuixueTeachers() {
        DataSourceKodeinHolder.module.direct.instance<YxSP>().putInt("curr_grade", 3)
        activity.setContentView(R.layout.activity_main)
        val ask = AskFragment().also { it.presenter = AskPresenter(it, isHuixue = true) }
        activity.addFragment(ask, R.id.pageContainer)
        PracticeEnv.waitFor { ask.isAdded && ask.requireView().findViewById<ViewPager>(R.id.viewPager).adapter != null }
        // The first 高中 config is the huixue one: only the huixue teacher teaches 化学.
        val tabs = ask.requireView().findViewById<TabLayout>(R.id.tabLayout)
        assertEquals(listOf("数学", "物理", "化学"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })
        ask.requireView().findViewById<ViewPager>(R.id.viewPager).currentItem = 2
        val pages = {
            ask.childFragmentManager.fragments.filterIsInstance<SubjectTeacherListFragment>()
                .map { page -> page.adapter.data.map { (it as TeacherInfo).displayName } }
        }
        PracticeEnv.waitFor { listOf("孙红") in pages() }
        assertTrue(pages().toString(), listOf("孙红") in pages())
        // A huixue student may ask every teacher of 高中 数学, huixue or not (the busy one first).
        assertTrue(pages().toString(), listOf("孙红", "王老师") in pages())
    }

    @Test
    fun theStoredGradeIsChosenAgain() {
        DataSourceKodeinHolder.module.direct.instance<YxSP>().putInt("curr_grade", 2)
        val ask = openAskTab()
        val pager = ask.requireView().findViewById<ViewPager>(R.id.viewPager)
        PracticeEnv.waitFor { pager.adapter != null }
        assertEquals("初中", ask.requireView().findViewById<SpinnerPopView>(R.id.middleCustomView).text.toString())
        val tabs = ask.requireView().findViewById<TabLayout>(R.id.tabLayout)
        assertEquals(listOf("语文", "数学", "英语", "物理"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })
    }

    @Test
    fun aRefusedLoadShowsTheFailPageBeforeAnyGrade() {
        NetConfig.clearCookies()
        val ask = openAskTab()
        val defaultView = ask.requireView().findViewById<SimpleDefaultView>(R.id.defaultView)
        PracticeEnv.waitFor { defaultView.errorView.visibility == View.VISIBLE }
        assertEquals(View.VISIBLE, defaultView.errorView.visibility)
        assertFalse(ask.requireView().findViewById<View>(R.id.tabGroup).visibility == View.VISIBLE)
    }

    @Test
    fun aSearchListsOnlyTheTeachersFound() {
        activity.setContentView(R.layout.activity_afd_teacher_list)
        val found = FreeTeacherListFragment.newInstance("孙")
        activity.addFragment(found, R.id.fragmentContainer)
        PracticeEnv.waitFor { found.isAdded && found.adapter.data.isNotEmpty() }
        assertEquals(listOf("孙红"), found.adapter.data.map { (it as TeacherInfo).displayName })

        val none = FreeTeacherListFragment.newInstance("钱")
        activity.addFragment(none, R.id.titleBar)
        PracticeEnv.waitFor { none.isAdded && none.defaultViewDelegate.emptyView.visibility == View.VISIBLE }
        assertTrue(none.adapter.data.isEmpty())
        assertEquals(View.VISIBLE, none.defaultViewDelegate.emptyView.visibility)
    }
}
