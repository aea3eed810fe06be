package com.allalix.fudaoagora

import com.allalix.fudao.api.fudao.ClassBasicInfo
import com.allalix.fudao.v4.api.entity.JoinRoomResp
import com.allalix.fudaoagora.core.fudao.FudaoClassActivity
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.LessonType
import com.quabetra.ResourceIds
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import standin.ClassroomPart
import standin.Live
import standin.Seed
import standin.StandInServer

/**
 * The unversioned classroom (FudaoClassActivity over version 4's): a teacher's pad opens it with
 * the room the lesson's class call joined; it keeps the lesson's type, fetches the lesson's
 * student, and the teacher's stroke goes out on the room's channel.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
class FudaoClassActivityTest {

    @Test
    fun aTeacherHoldsTheClassInTheUnversionedClassroom() {
        val home = ClassroomApp.teacherAtHome()
        val store = StandInServer.store
        val live = Live.of(store)
        val student = store.findAccount(2, Seed.STUDENT_PHONE)!!
        // The store is read and changed under its own lock, as sent() does. The lesson runs one
        // hour, from the store's clock to 3,600,000 ms later.
        val lesson = synchronized(store) {
            live.addLesson(store.findAccount(1, Seed.TEACHER_PHONE)!!.id, student.id, store.clock(),
                store.clock() + 3_600_000L, ClassroomPart.LESSON_FORMAL)
        }
        ClassroomApp.enterFromTimetable(home, lesson.token)
        val joined = ClassroomApp.nextScreen(home, "the joined room")
        // Room and class info come from the extras of the screen the timetable call opened, so the
        // relaunched classroom joins that same room.
        FudaoClassActivity.startClassRoom(home, joined.getSerializableExtra("roomInfo") as JoinRoomResp,
            joined.getSerializableExtra("classInfo") as ClassBasicInfo)
        val classroom = Robolectric.buildActivity(FudaoClassActivity::class.java,
            ClassroomApp.nextScreen(home, "the unversioned classroom")).setup().get()
        assertEquals(LessonType.FORMAL, classroom.lessonType)
        ClassroomApp.await("the lesson's student fetched") { StudentIdStore.studentId == student.id }

        val channel = synchronized(store) { live.rooms.getValue(classroom.classSession.roomInfo.sessionId).rtmChannel }
        // board ops on the room's channel: packet group 2, type 200
        fun sent() = synchronized(store) {
            // Texts that are not Base64 become null through runCatching and count as no match. The
            // `and 0xff` reads the fourth byte as unsigned, since 200 is above a signed byte's
            // range.
            live.messages.count { it.channel == channel && runCatching { java.util.Base64.getDecoder().decode(it.text) }
                .getOrNull()?.let { b -> b[1].toInt() == 2 && (b[3].toInt() and 0xff) == 200 } == true }
        }
        val before = sent()
        ClassroomApp.drawStroke(classroom.findViewById(ResourceIds.drawPlate), 300f, 300f)
        ClassroomApp.await("the stroke on the room's channel") { sent() > before }
    }
}
