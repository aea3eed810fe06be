package com.allalix.fudaoagora

import com.google.gson.JsonObject
import io.agora.rtm.StandInLink
import org.junit.Test

/**
 * The teacher's pad app logged in to the class system from its home screen (TeacherTakesACall,
 * TeacherKickedOut, each apart): a student's call rings on its dial screen, and a second login of
 * the same account elsewhere brings up the kicked-out alert. The other device is played here over
 * the Agora relay, as its app would.
 */
class ClassCallsTest {

    /** An RTM login of [userName] on another device; its relay session. */
    private fun otherDevice(userName: String): String {
        val token = Apart.live.rtmTokens.getOrPut(userName) { "other-device-$userName" }
        val body = JsonObject().apply {
            addProperty("appId", "other-device")
            addProperty("token", token)
            addProperty("uid", userName)
        }
        return StandInLink.call("/rtm/login", body).get("session").asString
    }

    @Test
    fun aStudentsCallRingsOnTheDialScreen() {
        Apart.server()
        val teacher = Apart(TeacherTakesACall::class.java, "dial")
        teacher.awaitReport("at home")
        val session = otherDevice("student01")
        StandInLink.call("/rtm/invite", JsonObject().apply {
            addProperty("session", session)
            addProperty("callee", "teacher01")
            addProperty("content", java.util.Base64.getEncoder().encodeToString("""{"userId":"student01","realname":"李同学"}""".toByteArray()))
        })
        teacher.passed()
    }

    @Test
    fun aSecondLoginElsewhereShowsTheKickedOutAlert() {
        Apart.server()
        val teacher = Apart(TeacherKickedOut::class.java, "kickout")
        teacher.awaitReport("at home")
        otherDevice("teacher01")
        teacher.passed()
    }
}
