package com.allalix.fudaoagora.corev4.newui

import com.allalix.fudaoagora.Apart
import org.junit.Test
import java.io.File

/**
 * A class in the new interface between a teacher and a student, each in their own pad app
 * (NewUITeacherInClass, NewUIStudentInClass) against one stand-in server: each chose the new
 * interface, enters the lesson from the timetable's call and sees the other's stroke on the board.
 */
class NewUILiveClassTest {

    @Test
    fun teacherAndStudentHoldAClassInTheNewInterface() {
        Apart.server()
        val lesson = Apart.newLesson()
        val teacher = Apart(NewUITeacherInClass::class.java, "newui-teacher", "class4.lesson" to lesson.token,
            "class4.peer" to File("target/class4-newui-student-progress.txt").absolutePath)
        var student: Apart? = null
        try {
            teacher.awaitReport("entered", 180_000)
            student = Apart(NewUIStudentInClass::class.java, "newui-student", "class4.lesson" to lesson.token)
            teacher.passed()
            student.passed()
        } finally {
            student?.stop()
            teacher.stop()
        }
    }
}
