package com.allalix.fudaoagora

import android.widget.CheckBox
import com.allalix.fudao.PadFDInit
import com.allalix.fudao.agoraclient.AgoraRTMClientHolder
import com.allalix.fudao.api.ViewIds
import com.allalix.fudao.kitTools.TestSettingActivity
import com.allalix.fudao.kitTools.TestSettingTool
import com.allalix.hfs.fudao.mvp.BaseActivity
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import standin.Seed

/**
 * The debug kit's class-system switch (its test settings page): switched off, a teacher's pad
 * logs in to no class system after login, so it takes no calls. The switch picks no classroom
 * version; the class module stays version 4's.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
class DebugKitClassSystemTest {

    @Test
    fun theClassSystemSwitchedOffKeepsATeachersPadOutOfTheClassSystem() {
        val app = ClassroomApp.start()
        ClassroomApp.login(1, Seed.TEACHER_PHONE, Seed.PASSWORD)
        // The kit's tool opens the page by an explicit intent, which only a page the manifest names takes.
        TestSettingTool().onClick(app)
        val page = shadowOf(app).nextStartedActivity
        assertNotNull(app.packageManager.resolveActivity(page, 0))
        val kit = Robolectric.buildActivity(TestSettingActivity::class.java, page).setup().get()
        kit.findViewById<CheckBox>(ViewIds.agoraSystemCb).apply {
            assertTrue(isChecked)
            performClick()
        }
        PadFDInit.initialize(app)
        PadFDInit.bindActivity(Robolectric.buildActivity(BaseActivity::class.java).setup().get())
        // the same wait in which teacherAtHome's pad logs in
        val end = System.currentTimeMillis() + 5_000
        while (System.currentTimeMillis() < end) {
            org.robolectric.shadows.ShadowLooper.idleMainLooper()
            Thread.sleep(50)
        }
        assertFalse(AgoraRTMClientHolder.isLoggedIn())
    }
}
