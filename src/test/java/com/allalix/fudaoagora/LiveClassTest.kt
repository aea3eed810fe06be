package com.allalix.fudaoagora

import org.junit.Assert.assertTrue
import org.junit.Test

/**
 * A class between a teacher and a student, each in their own pad app (TeacherInClass,
 * StudentInClass) against one stand-in server: each enters the lesson from the timetable's call,
 * sees the other's joining and the other's stroke on the board, both apps run on 2 s later (the
 * strokes' pen indicators hide), and the teacher's ending the class ends it for the student; a
 * lesson that has ended opens no classroom (StudentLateForClass).
 */
class LiveClassTest {

    @Test
    fun teacherAndStudentHoldAClass() {
        Apart.server()
        val lesson = Apart.newLesson()
        val teacher = Apart(TeacherInClass::class.java, "teacher", "class4.lesson" to lesson.token,
            "class4.peer" to java.io.File("target/class4-student-progress.txt").absolutePath)
        var student: Apart? = null
        try {
            // the student comes into the class the teacher opened
            teacher.awaitReport("entered", 180_000)
            student = Apart(StudentInClass::class.java, "student", "class4.lesson" to lesson.token)
            teacher.passed()
            student.passed()
        } finally {
            student?.stop()
            teacher.stop()
        }
        assertTrue(lesson.finished)
    }

    @Test
    fun anEndedLessonOpensNoClassroom() {
        Apart.server()
        val lesson = Apart.newLesson().apply { finished = true }
        Apart(StudentLateForClass::class.java, "late", "class4.lesson" to lesson.token).passed()
    }
}
