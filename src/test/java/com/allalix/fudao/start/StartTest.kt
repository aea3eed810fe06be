package com.allalix.fudao.start

import android.support.v4.app.FragmentActivity
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.allalix.fudao.bussiness.main.MainActivity
import com.module.ViewIds
import standin.Seed
import com.allalix.fudao.App
import com.allalix.fudao.R
import com.allalix.fudao.bussiness.guide.GuideActivity
import com.allalix.fudao.bussiness.launch.LauncherActivity
import com.allalix.fudao.bussiness.launch.PrivacyDialogFragment
import com.allalix.fudao.user.entrance.PadUsersActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.FixMethodOrder
import org.junit.Test
import org.junit.runners.MethodSorters
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * The README's start command: the app as its manifest starts it (App, then the launcher) against
 * the stand-ins, following the screens it opens; screenshots go to target/screens/.
 */
@RunWith(RobolectricTestRunner::class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = App::class, qualifiers = "w1280dp-h800dp-land-mdpi")
class StartTest {

    companion object {
        @JvmStatic
        @BeforeClass
        fun standIns() = AppStart.standIns()
    }

    @Test
    fun a_firstStartAsksForConsentThenShowsGuideAndIdentityChoice_secondStartSkipsTheDialog() {
        val launcher = AppStart.launch() as FragmentActivity
        assertTrue(launcher is LauncherActivity)
        val privacy = launcher.supportFragmentManager.findFragmentByTag(PrivacyDialogFragment::class.java.simpleName) as PrivacyDialogFragment
        AppStart.screenshot(launcher, "1_privacy")
        // Nothing goes on before the user accepts.
        AppStart.idle(1000)
        assertTrue(AppStart.follow().isEmpty())

        privacy.view!!.findViewById<TextView>(R.id.tvAgree).performClick()
        AppStart.idle(1000)
        // The launcher closes; the login check opens the identity choice, and the first start the guide over it.
        val opened = AppStart.follow()
        assertTrue(launcher.isFinishing)
        val users = opened.filterIsInstance<PadUsersActivity>().single()
        assertTrue(users.findViewById<TextView>(R.id.studentTv).isShown)
        AppStart.screenshot(users, "2_login_identity")
        AppStart.screenshot(opened.filterIsInstance<GuideActivity>().single(), "3_guide")

        // A second start asks nothing and has no guide: straight to the identity choice.
        val second = AppStart.launch() as FragmentActivity
        assertNull(second.supportFragmentManager.findFragmentByTag(PrivacyDialogFragment::class.java.simpleName))
        AppStart.idle(1000)
        assertEquals(listOf(PadUsersActivity::class.java), AppStart.follow().map { it.javaClass })
    }

    @Test
    fun b_studentChoosesIdentityLogsInAndReachesTheHomeScreen_nextStartGoesStraightThere() {
        val launcher = AppStart.launch() as FragmentActivity
        // Accepted already when the first-start test ran before in this process.
        (launcher.supportFragmentManager.findFragmentByTag(PrivacyDialogFragment::class.java.simpleName) as PrivacyDialogFragment?)
                ?.let { it.view!!.findViewById<TextView>(R.id.tvAgree).performClick() }
        AppStart.idle(1000)
        val users = AppStart.follow().filterIsInstance<PadUsersActivity>().single()
        users.findViewById<View>(R.id.studentTv).performClick()
        AppStart.idle(500)
        users.findViewById<EditText>(R.id.usernameEt).setText(Seed.STUDENT_PHONE)
        users.findViewById<EditText>(R.id.passwordEt).setText(Seed.PASSWORD)
        users.findViewById<View>(R.id.privacyImg).performClick()
        AppStart.screenshot(users, "4_login")
        users.findViewById<View>(R.id.loginTv).performClick()
        var opened: List<android.app.Activity> = emptyList()
        AppStart.waitFor { AppStart.follow().also { opened = opened + it }.isNotEmpty() || opened.isNotEmpty() }
        val main = opened.filterIsInstance<MainActivity>().single()
        AppStart.idle(1000)
        AppStart.screenshot(main, "5_home")
        assertEquals(Seed.STUDENT_PHONE, main.findViewById<TextView>(ViewIds.userDisplayName).text.toString())

        // Logged in, the next start goes straight to the home screen.
        AppStart.launch()
        AppStart.idle(1000)
        assertEquals(listOf(MainActivity::class.java), AppStart.follow().map { it.javaClass })
    }
}
