package com.allalix.fudaoagora

import org.junit.Assert.assertTrue
import org.junit.Test
import standin.Lesson

/**
 * A class between a teacher and a student, each in their own pad app (TeacherInClass,
 * StudentInClass) against one stand-in server: each enters the lesson from the timetable's call,
 * sees the other's joining and the other's stroke on the board, both apps run on 2 s later (the
 * strokes' pen indicators hide), and the teacher's ending the class ends it for the student; with
 * class4.pictures, the teacher's courseware tool sends those pictures of 我的图片 from the library,
 * each drawn on both boards, and its list's 展示 draws class4.shownAgain again on both, as wide as at
 * first; a lesson that has ended opens no classroom (StudentLateForClass).
 */
class LiveClassTest {

    @Test
    fun teacherAndStudentHoldAClass() {
        assertTrue(holdAClass("").finished)
    }

    @Test
    fun theCoursewareToolsPicturesReachBothBoards() {
        holdAClass("-pictures", "class4.pictures" to "错题截图,板书照片", "class4.shownAgain" to "错题截图")
    }

    /** The teacher's and the student's apps, named with [suffix], hold a class of a new lesson with [props]. */
    private fun holdAClass(suffix: String, vararg props: Pair<String, String>): Lesson {
        Apart.server()
        val lesson = Apart.newLesson()
        val teacher = Apart(TeacherInClass::class.java, "teacher$suffix", "class4.lesson" to lesson.token,
            "class4.peer" to java.io.File("target/class4-student$suffix-progress.txt").absolutePath, *props)
        var student: Apart? = null
        try {
            // the student comes into the class the teacher opened
            teacher.awaitReport("entered", 180_000)
            student = Apart(StudentInClass::class.java, "student$suffix", "class4.lesson" to lesson.token,
                "class4.peer" to java.io.File("target/class4-teacher$suffix-progress.txt").absolutePath, *props)
            teacher.passed(300)
            student.passed()
        } finally {
            student?.stop()
            teacher.stop()
        }
        return lesson
    }

    @Test
    fun anEndedLessonOpensNoClassroom() {
        Apart.server()
        val lesson = Apart.newLesson().apply { finished = true }
        Apart(StudentLateForClass::class.java, "late", "class4.lesson" to lesson.token).passed()
    }
}
