/*
 * Signs a teacher in on the pad setup before each test, then picks the tuition tab on
 * activity_main's tab bar and checks the account page it puts in pageContainer. Each step polls
 * with PracticeEnv.waitFor, because the fragments and their data arrive later. It waits first for
 * the TeacherAccountFragment, then for its child TuitionFragment with three records and a balance,
 * then, after paging to index 1, for the BuyDoudouFragment and its count.
 */
package com.allalix.fudao.bussiness.account

import android.support.v4.view.ViewPager
import android.widget.TextView
import com.allalix.fudao.R
import com.allalix.fudao.bussiness.account.studybean.BuyDoudouFragment
import com.allalix.fudao.bussiness.account.tuition.TuitionFragment
import com.allalix.fudao.bussiness.main.TabBar
import com.allalix.fudao.practice.PracticeEnv
import com.allalix.hfs.fudao.datasource.Device
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.requ.LoginParam
import com.allalix.hfs.fudao.datasource.di.DataSourceKodeinHolder
import com.allalix.hfs.fudao.datasource.repositories.UserDataSource
import com.allalix.hfs.fudao.mvp.BaseActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.kodein.di.direct
import org.kodein.di.generic.instance
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import standin.Seed

/**
 * The teacher's account from the home screen's 学费 tab (its tab bar over activity_main): the
 * tuition page shows the lesson fees' balance and history, the switch turns to the study beans.
 */
@RunWith(RobolectricTestRunner::class)
class TeacherAccountTest {

    @Before
    fun setUp() {
        PracticeEnv.start(Device.PAD)
        val login = DataSourceKodeinHolder.module.direct.instance<UserDataSource>()
            .login(LoginParam(1, Seed.TEACHER_PHONE, Seed.PASSWORD)).blockingFirst()
        // login.msg is the failure message, so a refused login stops the test here, before any
        // page is built.
        assertTrue(login.msg, login.success)
    }

    @Test
    fun theTuitionTabShowsTheLessonFeesAndTheStudyBeans() {
        val activity = Robolectric.buildActivity(BaseActivity::class.java).setup().get()
        activity.setContentView(R.layout.activity_main)
        activity.findViewById<TabBar>(R.id.tabBar).selectTab(R.id.tuitionTab)
        // Without this wait the cast on the next line could find no fragment, or another page, and
        // fail.
        PracticeEnv.waitFor { activity.supportFragmentManager.findFragmentById(R.id.pageContainer) is TeacherAccountFragment }
        val account = activity.supportFragmentManager.findFragmentById(R.id.pageContainer) as TeacherAccountFragment

        PracticeEnv.waitFor { account.childFragmentManager.fragments.any { it is TuitionFragment } }
        // single() fails on none or on more than one, so a duplicate tuition page is caught.
        val tuition = account.childFragmentManager.fragments.filterIsInstance<TuitionFragment>().single()
        PracticeEnv.waitFor { tuition.adapter.data.size == 3 }
        assertEquals(listOf("课时费", "课时费", "课时费"), tuition.adapter.data.map { it.remark })
        assertEquals("240.00", tuition.requireView().findViewById<TextView>(R.id.balanceTv).text.toString())

        account.requireView().findViewById<ViewPager>(R.id.viewPager).currentItem = 1
        PracticeEnv.waitFor { account.childFragmentManager.fragments.any { it is BuyDoudouFragment } }
        val beans = account.childFragmentManager.fragments.filterIsInstance<BuyDoudouFragment>().single()
        // Before the view exists the safe calls end in null, whose toString() is "null", so the
        // wait keeps polling instead of throwing.
        PracticeEnv.waitFor { beans.view?.findViewById<TextView>(R.id.doudouCountTv)?.text.toString() == "120" }
        assertEquals("120", beans.requireView().findViewById<TextView>(R.id.doudouCountTv).text.toString())
    }
}
