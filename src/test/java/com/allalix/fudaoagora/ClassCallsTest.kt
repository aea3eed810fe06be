package com.allalix.fudaoagora

import com.google.gson.JsonObject
import io.agora.rtm.StandInLink
import org.junit.Test

/**
 * The teacher's pad app logged in to the class system from its home screen (TeacherTakesACall,
 * TeacherKickedOut, each apart): a student's call rings on its dial screen, and a second login of
 * the same account elsewhere brings up the kicked-out alert. The other device is played here over
 * the Agora relay, as its app would, or is the student's app (StudentCallsAfterALesson), calling
 * after a lesson.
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
        return Apart.onServer { StandInLink.call("/rtm/login", body).get("session").asString }
    }

    @Test
    fun aStudentsCallRingsOnTheDialScreen() {
        Apart.server()
        val teacher = Apart(TeacherTakesACall::class.java, "dial")
        teacher.awaitReport("at home")
        val session = otherDevice("student01")
        Apart.onServer { StandInLink.call("/rtm/invite", JsonObject().apply {
            addProperty("session", session)
            addProperty("callee", "teacher01")
            addProperty("content", java.util.Base64.getEncoder().encodeToString("""{"userId":"student01","realname":"李同学"}""".toByteArray()))
        }) }
        teacher.passed()
    }

    @Test
    fun aStudentsCallAfterALessonShowsTheirNameAndOpensTheQAClassroom() {
        Apart.server()
        val lesson = Apart.newLesson()
        val student = Apart(StudentCallsAfterALesson::class.java, "caller", "class4.lesson" to lesson.token)
        var teacher: Apart? = null
        try {
            student.awaitReport("entered", 180_000)
            // the teacher's finishing the class, as the room's leave with the finish state does
            lesson.finished = true
            student.awaitReport("left the lesson")
            // TeacherTakesACall reads the student's name on the dial screen and accepts
            teacher = Apart(TeacherTakesACall::class.java, "dial")
            teacher.awaitReport("at home")
            student.release()
            teacher.passed()
            student.passed()
        } finally {
            teacher?.stop()
            student.stop()
        }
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
