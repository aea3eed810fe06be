package com.dravotec.bussiness.pad

import android.content.Intent
import android.support.v4.app.FragmentActivity
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.RatingBar
import android.widget.TextView
import com.allalix.fudao.R
import com.allalix.fudao.bussiness.globletools.LessonsBroadcastReceiver
import com.allalix.fudao.bussiness.replay.ReplayTab
import com.allalix.fudao.practice.PracticeEnv
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.AppStudentTypeDef
import com.allalix.hfs.fudao.datasource.channel.cache.UserInfoCache
import com.allalix.hfs.fudao.datasource.di.DataSourceKodeinHolder
import com.google.android.flexbox.FlexboxLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import org.kodein.di.direct
import org.kodein.di.generic.instance
import java.util.concurrent.TimeUnit

/**
 * The playback player: a playback of the replays tab opens it through its route, and it shows the
 * lesson's student and teacher with a button for each playback, from the stand-in; there the student
 * rates the teacher.
 */
@RunWith(RobolectricTestRunner::class)
class PadPlaybackTest {

    private fun openFromReplaysTab(): PadPlaybackActivity {
        PracticeEnv.start()
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        activity.setContentView(FrameLayout(activity).apply { id = R.id.pageContainer })
        val fragment = ReplayTab(activity, null).fragment
        activity.supportFragmentManager.beginTransaction().add(R.id.pageContainer, fragment).commitNow()
        val list = fragment.view!!.findViewById<RecyclerView>(R.id.recyclerView)
        PracticeEnv.waitFor { list.adapter?.itemCount == 3 }
        ShadowLooper.idleMainLooper()
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()

        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(PadPlaybackActivity::class.java.name, intent.component!!.className)
        return Robolectric.buildActivity(PadPlaybackActivity::class.java, intent).setup().get()
    }

    @Test
    fun aPlaybackOfTheReplaysTabOpensThePlayerWithTheLessonsPlaybacks() {
        val player = openFromReplaysTab()
        val buttons = player.findViewById<FlexboxLayout>(R.id.flPadPlayback_numberContainer)
        PracticeEnv.waitFor { buttons.childCount > 0 }
        assertEquals("学生:李同学", player.findViewById<TextView>(R.id.studentNameTv).text.toString())
        assertEquals("老师:王老师", player.findViewById<TextView>(R.id.teacherNameTv).text.toString())
        assertEquals("回放(1)", (buttons.getChildAt(0) as TextView).text.toString())
    }

    @Test
    fun theStudentRatesTheTeacherWithStarsAndLabels() {
        val player = openFromReplaysTab()
        val add = player.findViewById<TextView>(R.id.myAddCommentTv)
        PracticeEnv.waitFor { add.visibility == View.VISIBLE }
        add.performClick()
        val dialog = ShadowDialog.getLatestDialog()
        // no stars: refused
        PracticeEnv.clickDialog("确定")
        assertEquals("请选择评星", ShadowToast.getTextOfLatestToast())
        dialog.findViewById<RatingBar>(R.id.rtbPadRateComment_rate).rating = 4f
        dialog.findViewById<TextView>(R.id.lable1).performClick()
        dialog.findViewById<EditText>(R.id.etPadRateComment_comment).setText("例题很有用")
        PracticeEnv.clickDialog("确定")

        PracticeEnv.waitFor { ShadowToast.getTextOfLatestToast() == "评论成功" }
        val comment = player.findViewById<TextView>(R.id.myCommentTv)
        assertEquals(View.VISIBLE, comment.visibility)
        assertEquals("讲解清晰；例题很有用", comment.text.toString())
        assertEquals(4f, player.findViewById<RatingBar>(R.id.myRtb).rating)
    }
}

/**
 * The trial rule of the player: a trial user's formal-lesson playback sends the lessons broadcast
 * once 70 seconds have run; a paying user's never does.
 */
@RunWith(RobolectricTestRunner::class)
class PlaybackTrialTest {

    private fun watchFormalLesson(userType: Int, seconds: Long): List<String?> {
        PracticeEnv.start()
        DataSourceKodeinHolder.module.direct.instance<UserInfoCache>().setUserTypeValue(userType)
        val intent = Intent(RuntimeEnvironment.application, PadPlaybackActivity::class.java)
                .putExtra("key_lesson_type", 1).putExtra("key_lesson_id", "1").putExtra("url", "")
        Robolectric.buildActivity(PadPlaybackActivity::class.java, intent).setup()
        ShadowLooper.idleMainLooper(seconds, TimeUnit.SECONDS)
        return shadowOf(RuntimeEnvironment.application).broadcastIntents.map { it.component?.className }
    }

    @Test
    fun aTrialUsersPlaybackSendsTheBroadcastAfterSeventySeconds() {
        assertFalse(LessonsBroadcastReceiver::class.java.name in watchFormalLesson(AppStudentTypeDef.AUDITION_USER, 69))
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        assertTrue(LessonsBroadcastReceiver::class.java.name in
                shadowOf(RuntimeEnvironment.application).broadcastIntents.map { it.component?.className })
    }

    @Test
    fun aPayingUsersPlaybackSendsNone() {
        assertFalse(LessonsBroadcastReceiver::class.java.name in watchFormalLesson(AppStudentTypeDef.OFFICIAL_USER, 80))
    }
}
