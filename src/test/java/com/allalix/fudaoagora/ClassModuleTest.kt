package com.allalix.fudaoagora

import org.junit.Assert.assertTrue
import org.junit.Test
import standin.StandInServer
import standin.gate.StandinGate

/**
 * The class module as the app starts it (the application's lazy init, PadFDInit.initialize; the
 * logged-in home screen, PadFDInit.bindActivity), each app apart against the stand-in server and
 * gate: a student's pad goes online in the class system; a parent's phone enters the child's
 * lesson from the timetable's call and listens in.
 */
class ClassModuleTest {

    @Test
    fun afterLoginTheClassSystemLogsIn() {
        Apart.server()
        val gate = StandinGate({ token -> synchronized(StandInServer.store) { StandInServer.store.sessionByToken(token) != null } })
        StandInServer.gateAddress = "127.0.0.1:${gate.start()}"
        try {
            val student = Apart(StudentAtHome::class.java, "home")
            try {
                student.awaitReport("started")
                val deadline = System.currentTimeMillis() + 30_000
                while ("student01" !in Apart.live.online && System.currentTimeMillis() < deadline) Thread.sleep(100)
                assertTrue("student01" in Apart.live.online)
            } finally {
                student.release()
            }
            student.passed()
        } finally {
            gate.stop()
            StandInServer.gateAddress = null
        }
    }

    @Test
    fun aParentsPhoneListensInOnTheChildsClass() {
        Apart.server()
        val lesson = Apart.newLesson()
        Apart(ParentListensIn::class.java, "parent", "class4.lesson" to lesson.token).passed()
        assertTrue(Apart.live.rooms.values.single { it.lesson === lesson }.members.values.any { it.role == "parent" })
    }
}
