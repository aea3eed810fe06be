package com.allalix.fudao.message

import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.allalix.fudao.App
import com.allalix.fudao.message.activity.ChatActivity
import com.allalix.fudao.start.AppStart
import com.allalix.fudao.user.entrance.PadUsersActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import standin.Seed

/**
 * Relogin on a kick-out, the app started and logged in from the login screen: another
 * login of the same user mutes the messages, the chat asks to log in again, and the re-login on the
 * login screen brings the IM back, held by the gate. A class of its own, so that the IM's listeners
 * are those the provider's first use adds in this process, as in the app.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = App::class)
class ChatKickOutTest {

    companion object {
        @JvmStatic
        @BeforeClass
        fun server() = MessageEnv.server()
    }

    private val env = MessageEnv()

    @After
    fun tearDown() = env.stop()

    @Test
    fun aKickOutByAnotherLoginSendsTheUserToLogInAgain() {
        val from = env.enter()
        AppStart.idle(6000)
        ARouter.getInstance().build("/fd_message/chatActivity").withString("username", "teacher01").navigation(from)
        val chat = env.show(Robolectric.buildActivity(ChatActivity::class.java, shadowOf(from).nextStartedActivity))
        assertTrue(env.messageApi.hasMessages())

        // the student logs in to the IM on another device
        val elsewhere = env.PlainUser(Seed.STUDENT_PHONE, 2, "student01")
        env.await("the kick-out") { env.messageApi.isMuted() }
        assertFalse(env.messageApi.hasMessages())

        chat.findViewById<EditText>(R.id.sendContentTv).setText("还在吗")
        chat.findViewById<View>(R.id.sendButton).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        assertTrue(dialog.findViewById<TextView>(com.allalix.yxdnaui.R.id.contentTv).text.contains("E9103"))
        dialog.findViewById<View>(com.allalix.yxdnaui.R.id.okBtn).performClick()
        assertFalse(env.userInfoCache.isLoggedIn)
        elsewhere.close()

        // logging in again on the login screen brings the IM back
        AppStart.logIn(AppStart.follow().filterIsInstance<PadUsersActivity>().single(), R.id.studentTv, Seed.STUDENT_PHONE)
        AppStart.idle(6000)
        assertTrue(env.messageApi.hasMessages())
        assertFalse(env.messageApi.isMuted())
        assertEquals(setOf("student01"), env.gate.imUsers())
    }
}
