package com.allalix.fudaoagora.corev4.newui

import android.os.Looper
import android.widget.TextView
import com.allalix.yxdnaui.R
import com.google.gson.JsonObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import standin.Live
import standin.StandInServer
import java.time.Duration

/**
 * The board's history, synced again after the RTM connection comes back: a sync the classroom
 * service refuses offers to sync again; after the fourth failure in a row the classroom says it
 * can't go on, and leaving uses the stopped-sync code.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
class NewUISyncTest {

    private fun shownText(): String? = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }
        ?.findViewById<TextView>(R.id.contentTv)?.text?.toString()

    @Test
    fun aFailingHistorySyncIsOfferedAgainThenEndsTheClass() = with(NewUIClass()) {
        val classroom = open()
        val room = classroom.classSession.roomInfo
        val live = Live.of(StandInServer.store)
        // the sync on entering succeeded: its dialog is gone
        await("the entry's sync done") { shownText() == null }

        // the class closes at the service, then the RTM connection drops and comes back
        synchronized(StandInServer.store) {
            live.lessons.values.first { it.token == lesson.lessonKey }.finished = true
            live.rtmSessions.values.filter { !it.closed && room.rtmChannel in it.channels }.forEach { session ->
                listOf(4, 3).forEach { state ->
                    session.push(JsonObject().apply {
                        addProperty("type", "connection")
                        addProperty("state", state)
                        addProperty("reason", 2)
                    })
                }
            }
        }
        val failed = "画板历史内容同步失败，请重新同步画板数据"
        await("the resync asked for") {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
            shownText() != null
        }
        repeat(3) {
            await("the sync-failed dialog") {
                shownText().also { if (events.lastOrNull() != "$it") events.add("$it") } == failed
            }
            ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.okBtn).performClick()
        }
        await("the repeated-failure dialog") { shownText()?.startsWith("画板历史数据多次同步失败") == true }
        assertTrue(!classroom.isFinishing)
        ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.okBtn).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1018, classroom.leaveCode)
        assertTrue(classroom.isFinishing)
    }
}
