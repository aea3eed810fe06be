package com.allalix.fudaoagora

import org.junit.Assert.assertFalse
import org.junit.Test

/**
 * H7's software-check class (StaffChecksSoftware, a staff member's pad app apart): the check's
 * classroom opens as the teacher's side with the software check's courseware tool, and leaving it
 * leaves the room without finishing the lesson, which only a teacher's finishing a class does.
 */
class SoftwareCheckTest {

    @Test
    fun staffOpensTheSoftwareCheckClassroom() {
        Apart.server()
        val lesson = Apart.newLesson()
        Apart(StaffChecksSoftware::class.java, "softwarecheck", "class4.lesson" to lesson.token).passed()
        val room = Apart.live.rooms.values.single { it.lesson === lesson }
        assertFalse(room.members.values.any { it.role == "teacher" })
        assertFalse(lesson.finished)
    }
}
