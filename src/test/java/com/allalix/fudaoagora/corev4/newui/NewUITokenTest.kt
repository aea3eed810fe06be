package com.allalix.fudaoagora.corev4.newui

import android.os.Looper
import android.widget.TextView
import com.google.gson.JsonObject
import com.quabetra.ResourceIds
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import standin.Live
import standin.StandInServer

/**
 * The room's RTC token in the new interface's classroom: one about to expire is renewed at the
 * classroom service; once the class is closed the renewal is refused, and the classroom says so and
 * leaves with the token-failure code.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
class NewUITokenTest {

    @Test
    fun aTokenAboutToExpireIsRenewedUntilTheClassCloses() = with(NewUIClass()) {
        val classroom = open()
        val room = classroom.classSession.roomInfo
        val live = Live.of(StandInServer.store)
        val key = "${room.rtcChannel}#${room.rtcAccount}"
        val before = synchronized(StandInServer.store) { live.rtcTokens[key] }

        // the RTC engine says the token will expire: the session fetches a new one
        tokenWillExpire(live, room.rtcChannel)
        await("a new RTC token") { synchronized(StandInServer.store) { live.rtcTokens[key] } != before }
        assertNotEquals(null, before)
        assertTrue(!classroom.isFinishing)

        // the class closed meanwhile: the refusal asks to leave, and leaving uses code 1014
        synchronized(StandInServer.store) { live.lessons.values.first { it.token == lesson.lessonKey }.finished = true }
        tokenWillExpire(live, room.rtcChannel)
        await("the closed-class notice") {
            ShadowDialog.getLatestDialog()?.findViewById<TextView>(com.allalix.yxdnaui.R.id.contentTv)?.text == "该课已下课，请及时退出课堂"
        }
        ShadowDialog.getLatestDialog().findViewById<TextView>(ResourceIds.okBtn).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1014, classroom.leaveCode)
        assertTrue(classroom.isFinishing)
    }

    private fun tokenWillExpire(live: Live, channel: String) = synchronized(StandInServer.store) {
        live.rtcSessions.values.filter { it.channel == channel && !it.closed }.forEach {
            it.push(JsonObject().apply {
                addProperty("type", "token_will_expire")
                addProperty("token", "")
            })
        }
    }
}
