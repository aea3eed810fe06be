package com.allalix.fudaoagora.corev4.newui

import com.allalix.fudaoagora.Apart
import org.junit.Test
import standin.StandInServer
import standin.gate.StandinGate
import java.io.File

/**
 * A class in the new interface between a teacher and a student, each in their own pad app
 * (NewUITeacherInClass, NewUIStudentInClass) against one stand-in server: each chose the new
 * interface, enters the lesson from the timetable's call and sees the other's stroke on the board,
 * and a chat line goes each way over the apps' IM (the stand-in gate).
 */
class NewUILiveClassTest {

    @Test
    fun teacherAndStudentHoldAClassInTheNewInterface() {
        Apart.server()
        // the stand-in gate the apps' IM reaches through the config's gate list
        val gate = StandinGate({ token -> synchronized(StandInServer.store) { StandInServer.store.sessionByToken(token) != null } })
        StandInServer.gateAddress = "127.0.0.1:${gate.start()}"
        StandInServer.gate = gate
        val lesson = Apart.newLesson()
        val teacher = Apart(NewUITeacherInClass::class.java, "newui-teacher", "class4.lesson" to lesson.token,
            "class4.peer" to File("target/class4-newui-student-progress.txt").absolutePath)
        var student: Apart? = null
        try {
            teacher.awaitReport("entered", 180_000)
            student = Apart(NewUIStudentInClass::class.java, "newui-student", "class4.lesson" to lesson.token,
                "class4.peer" to File("target/class4-newui-teacher-progress.txt").absolutePath)
            teacher.passed()
            student.passed()
        } finally {
            student?.stop()
            teacher.stop()
            gate.stop()
            StandInServer.gateAddress = null
            StandInServer.gate = null
        }
    }
}
