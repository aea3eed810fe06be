/*
 * Opens the centre's using-help pane on a pad and checks the number in the call dialog. The help
 * page is a child of FeedbackContainerFragment in the right pane, so the test waits for a child
 * with a view before it looks up callView.
 */
package com.allalix.fudao.setting.help

import android.view.View
import android.widget.TextView
import com.allalix.fudao.R
import com.allalix.fudao.bussiness.userInfo.UserInfoContainerFragment
import com.allalix.fudao.practice.PracticeEnv
import com.allalix.hfs.fudao.datasource.Device
import com.allalix.hfs.fudao.mvp.BaseActivity
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import standin.Seed

/**
 * Using help from the user centre's using-help tab (pad): the help page gets the head teacher who follows
 * the student up, and its call button gives that teacher's number.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
class UsingHelpTest {

    @Test
    fun theCallButtonGivesTheHeadTeachersNumber() {
        PracticeEnv.start(Device.PAD)
        val activity = Robolectric.buildActivity(BaseActivity::class.java).setup().get()
        activity.setContentView(R.layout.activity_main)
        val centre = UserInfoContainerFragment()
        activity.supportFragmentManager.beginTransaction().replace(R.id.pageContainer, centre).commitNow()
        centre.requireView().findViewById<View>(R.id.usinghelpBar).performClick()
        val help = { centre.childFragmentManager.findFragmentById(R.id.rightContainer) as? FeedbackContainerFragment }
        // Any child fragment with a view counts; the first such fragment holds callView.
        PracticeEnv.waitFor { help()?.childFragmentManager?.fragments?.any { it.view != null } == true }
        val callView = help()!!.childFragmentManager.fragments.first { it.view != null }.view!!.findViewById<View>(R.id.callView)

        // Until the head teacher has come, a call finds none.
        PracticeEnv.waitFor { callView.performClick(); ShadowDialog.getLatestDialog()?.isShowing == true }
        val texts = PracticeEnv.views(ShadowDialog.getLatestDialog().window!!.decorView).filterIsInstance<TextView>().map { it.text.toString() }
        // The dialog text must begin with 请拨打 and end with the seeded teacher's phone; the
        // assertion message lists every text found.
        assertTrue(texts.toString(), texts.any { it.startsWith("请拨打") && it.endsWith(Seed.TEACHER_PHONE) })
    }
}
