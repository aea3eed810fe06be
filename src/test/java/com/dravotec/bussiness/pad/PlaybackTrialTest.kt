/*
 * Checks the trial-time rule of PadPlaybackActivity. watchFormalLesson starts PracticeEnv and sets
 * the user type in the UserInfoCache resolved from DataSourceKodeinHolder. It then launches the
 * activity for lesson type 1, lesson id "1" and an empty url, advances the main looper by the
 * given seconds and returns the component class names of every broadcast sent so far. The trial
 * test advances one more second, so the broadcast must be missing at 69 seconds and present at 70.
 */
package com.dravotec.bussiness.pad

import android.content.Intent
import com.allalix.fudao.bussiness.globletools.LessonsBroadcastReceiver
import com.allalix.fudao.practice.PracticeEnv
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.AppStudentTypeDef
import com.allalix.hfs.fudao.datasource.channel.cache.UserInfoCache
import com.allalix.hfs.fudao.datasource.di.DataSourceKodeinHolder
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.kodein.di.direct
import org.kodein.di.generic.instance
import java.util.concurrent.TimeUnit

/**
 * The trial rule of the player: a trial user's formal-lesson playback sends the lessons broadcast
 * once 70 seconds have run; a paying user's never does.
 */
@RunWith(RobolectricTestRunner::class)
class PlaybackTrialTest {

    private fun watchFormalLesson(userType: Int, seconds: Long): List<String?> {
        PracticeEnv.start()
        // The user type is set before the activity is built, so the activity starts with it
        // already in the cache.
        DataSourceKodeinHolder.module.direct.instance<UserInfoCache>().setUserTypeValue(userType)
        val intent = Intent(RuntimeEnvironment.application, PadPlaybackActivity::class.java)
                .putExtra("key_lesson_type", 1).putExtra("key_lesson_id", "1").putExtra("url", "")
        Robolectric.buildActivity(PadPlaybackActivity::class.java, intent).setup()
        // Advances Robolectric's clock and runs the main-looper tasks due in that span, so delayed
        // work posted by the activity fires without real waiting.
        ShadowLooper.idleMainLooper(seconds, TimeUnit.SECONDS)
        // Lists all intents the application has broadcast; an intent without a component maps to
        // null and never matches the receiver's class name.
        return shadowOf(RuntimeEnvironment.application).broadcastIntents.map { it.component?.className }
    }

    @Test
    fun aTrialUsersPlaybackSendsTheBroadcastAfterSeventySeconds() {
        assertFalse(LessonsBroadcastReceiver::class.java.name in watchFormalLesson(AppStudentTypeDef.AUDITION_USER, 69))
        // 69 + 1 = 70 seconds, the point where the trial user's broadcast is expected.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        assertTrue(LessonsBroadcastReceiver::class.java.name in
                shadowOf(RuntimeEnvironment.application).broadcastIntents.map { it.component?.className })
    }

    @Test
    fun aPayingUsersPlaybackSendsNone() {
        // 80 seconds is past the 70-second mark, yet the paying user gets no broadcast.
        assertFalse(LessonsBroadcastReceiver::class.java.name in watchFormalLesson(AppStudentTypeDef.OFFICIAL_USER, 80))
    }
}
