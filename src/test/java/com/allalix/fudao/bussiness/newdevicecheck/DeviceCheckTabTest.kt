package com.allalix.fudao.bussiness.newdevicecheck

import android.view.View
import android.widget.TextView
import com.allalix.fudao.bussiness.main.MainActivity
import com.allalix.fudao.common.event.CommonPageChangeEvent
import com.allalix.fudao.practice.PracticeEnv
import com.allalix.hfs.fudao.datasource.Device
import com.allalix.hfs.fudao.datasource.EventBus
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.TeacherInfo
import com.allalix.hfs.fudao.mvp.BaseFragment
import com.module.ViewIds
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

/**
 * The pre-class device check, from the home screen's device-check tab: the check page lists the
 * teachers a student can call for a check by hand (a row's call is AskTabTest's: the same list adapter).
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
class DeviceCheckTabTest {

    private lateinit var main: MainActivity

    @Before
    fun setUp() {
        PracticeEnv.start(Device.PAD)
        main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    }

    private fun openFromTab(): NewDeviceCheckActivity {
        val tab = main.findViewById<View>(ViewIds.testDeviceTab)
        tab.performClick()
        assertTrue(tab.isSelected)
        return PracticeEnv.open(NewDeviceCheckActivity::class.java, PracticeEnv.nextStarted())
    }

    @Test
    fun theTabOpensTheCheckPageWithTheTeachersToCall() {
        val page = openFromTab()
        PracticeEnv.waitFor { page.adapter.data.size == 2 }
        // Every teacher of any phase and subject but the huixue one (the student is none), free ones first.
        assertEquals(listOf("赵敏", "王老师"), page.adapter.data.map { (it as TeacherInfo).displayName })
        assertTrue(page.findViewById<TextView>(com.quabetra.ViewIds.autoDesTv).text.contains("点击\"上课\"连线人工检测"))
    }

    @Test
    fun theTabLeavesThePagesOpenedOverTheHomeScreenSoBackLeavesTheApp() {
        // A page opened over the home screen goes on its back stack.
        EventBus.post(CommonPageChangeEvent(BaseFragment(), "page"))
        PracticeEnv.idle()
        assertEquals(1, main.supportFragmentManager.backStackEntryCount)
        openFromTab()
        assertEquals(0, main.supportFragmentManager.backStackEntryCount)
        main.onBackPressed()
        assertEquals("再按一次退出应用", ShadowToast.getTextOfLatestToast())
    }
}
