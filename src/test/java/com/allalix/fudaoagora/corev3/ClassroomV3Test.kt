package com.allalix.fudaoagora.corev3

import com.allalix.fudao.v4.api.entity.JoinRoomResp
import com.allalix.fudaoagora.ClassroomApp
import com.allalix.fudaoagora.corev3.fudao.FudaoClassActivity
import com.quabetra.ResourceIds
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import standin.ClassroomPart
import standin.Live
import standin.StandInServer

/**
 * Version 3's classroom: the teacher's pad joins the lesson's room (the timetable's call), the
 * room opens in version 3's class screen as an accepted dial opens it, and a stroke on its board
 * goes out on the room's channel of the stand-in gate.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
class ClassroomV3Test {

    @Test
    fun aStrokeInTheVersion3ClassroomReachesTheRoom() {
        val home = ClassroomApp.teacherAtHome()
        ClassroomApp.enterFromTimetable(home, ClassroomPart.SEED_LESSON_TOKEN)
        val roomInfo = ClassroomApp.nextScreen(home, "the room joined").getSerializableExtra("roomInfo") as JoinRoomResp

        FudaoClassActivity.start(home, roomInfo)
        val next = ClassroomApp.nextScreen(home, "the version 3 classroom opened")
        val classroom = Robolectric.buildActivity(FudaoClassActivity::class.java, next).setup().get()
        assertTrue("在线答疑" in ClassroomApp.texts(classroom))

        val room = Live.of(StandInServer.store).rooms.getValue(classroom.classSession.roomInfo.sessionId)
        fun sent() = Live.of(StandInServer.store).messages.count { it.channel == room.rtmChannel }
        ClassroomApp.await("the class session on the room's channel") {
            Live.of(StandInServer.store).rtmChannels[room.rtmChannel].orEmpty().isNotEmpty()
        }
        val before = sent()
        ClassroomApp.drawStroke(classroom.findViewById(ResourceIds.drawPlate), 500f, 300f)
        ClassroomApp.await("the stroke sent to the room") { sent() > before }

        classroom.onBackPressed()
        assertTrue(classroom.isFinishing)
        ClassroomApp.await("the teacher left the room") { room.members.isEmpty() }
        assertEquals(false, room.lesson.finished)
    }
}
