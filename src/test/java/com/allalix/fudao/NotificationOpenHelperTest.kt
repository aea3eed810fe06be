/*
 * Opens MainActivity under Robolectric after setting the shadow NotificationManager's enabled
 * flag. Then, past the delay, it checks whether a prompt with the "现在打开" button appeared. openHome
 * builds the activity, runs pending work, drains the activities started while opening, and
 * advances the main looper three seconds. askingDialog finds the prompt by that button text, so
 * the tests never need the dialog's class.
 */
package com.allalix.fudao

import android.app.NotificationManager
import android.content.Context
import android.net.Uri
import com.allalix.fudao.bussiness.main.MainActivity
import com.allalix.fudao.practice.PracticeEnv
import com.allalix.hfs.fudao.datasource.Device
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/**
 * Three seconds after the home screen opens, a user whose notifications are off is asked to
 * turn them on, and "现在打开" opens this app's page of the system settings; with notifications
 * on nothing is asked.
 */
@RunWith(RobolectricTestRunner::class)
class NotificationOpenHelperTest {

    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() = PracticeEnv.start(Device.PAD)

    private fun openHome(notificationsOn: Boolean) {
        // Set before the activity is built, so the value is in place when the home screen runs its
        // delayed check.
        shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).setNotificationsEnabled(notificationsOn)
        Robolectric.buildActivity(MainActivity::class.java).setup()
        PracticeEnv.idle()
        // Reading nextStartedActivity removes one intent per read. Looping until null empties the
        // queue, so the next read after the click returns the settings intent and not one started
        // while opening.
        while (shadowOf(app).nextStartedActivity != null) Unit
        // Moves the clock three seconds forward, far enough for the delayed prompt to be shown.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS)
    }

    /**
     * Returns null when no showing dialog has a TextView reading "现在打开". The with-notifications-on
     * test relies on that.
     */
    private fun askingDialog() = ShadowDialog.getShownDialogs().firstOrNull { dialog ->
        dialog.isShowing && PracticeEnv.views(dialog.window!!.decorView).any { (it as? android.widget.TextView)?.text?.toString() == "现在打开" }
    }

    @Test
    fun withNotificationsOffTheUserIsAskedAndSentToTheSettings() {
        openHome(false)
        PracticeEnv.views(askingDialog()!!.window!!.decorView)
            .first { (it as? android.widget.TextView)?.text?.toString() == "现在打开" }.performClick()
        val settings = shadowOf(app).nextStartedActivity
        // The settings intent targets this app's details page. Its data is the URI built from the
        // "package" scheme and this app's package name.
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", settings.action)
        assertEquals(Uri.fromParts("package", app.packageName, null), settings.data)
    }

    @Test
    fun withNotificationsOnNothingIsAsked() {
        openHome(true)
        assertNull(askingDialog())
    }
}
