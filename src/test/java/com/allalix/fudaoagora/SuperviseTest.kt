package com.allalix.fudaoagora

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import standin.RoomMember
import standin.Seed

/**
 * Supervising a class (SupervisorWatches, a staff member's pad app apart): while a teacher
 * (TeacherSupervised) holds the lesson with its student in the room, the staff member gets the
 * supervising token and joins the room as its supervisor, sees the lesson's time, its length and who is online,
 * receives the teacher's stroke, and leaves without finishing the lesson.
 */
class SuperviseTest {

    @Test
    fun staffSupervisesALesson() {
        Apart.server()
        val lesson = Apart.newLesson()
        // the supervisor's progress, which the teacher reads, from this run only
        val peer = java.io.File("target/class4-supervisor-progress.txt").apply { delete() }
        val teacher = Apart(TeacherSupervised::class.java, "teacher", "class4.lesson" to lesson.token, "class4.peer" to peer.absolutePath)
        var supervisor: Apart? = null
        try {
            teacher.awaitReport("entered", 180_000)
            val room = Apart.live.rooms.values.single { it.lesson === lesson }
            val student = Apart.live.store.findAccount(2, Seed.STUDENT_PHONE)!!
            // the student is in the room (the stand-in's state)
            room.members[student.id.toInt()] = RoomMember(student.id.toInt(), student.loginName, "student", student.name)
            supervisor = Apart(SupervisorWatches::class.java, "supervisor", "class4.lesson" to lesson.id)
            supervisor.awaitReport("watching", 180_000)
            assertEquals(listOf("赵敏"), room.members.values.filter { it.role == "supervisor" }.map { it.realName })
            supervisor.passed()
            teacher.passed()
        } finally {
            supervisor?.stop()
            teacher.stop()
        }
        assertFalse(lesson.finished)
    }
}
