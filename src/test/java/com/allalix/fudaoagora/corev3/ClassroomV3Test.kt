package com.allalix.fudaoagora.corev3

import android.app.Dialog
import android.app.KeyguardManager
import android.content.Intent
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import com.allalix.fudao.palette.v4.DrawPlate
import com.allalix.fudao.palette.v4.OnDrawLineListener
import com.allalix.fudao.palette.v4.PolylineShape
import com.allalix.fudao.v4.api.entity.JoinRoomResp
import com.allalix.fudao.common.check.ThrottleGuard
import com.allalix.fudaoagora.ClassroomApp
import com.allalix.fudaoagora.corev3.fudao.FudaoClassActivity
import com.allalix.fudaoagora.corev3.fudao.dail.DialEvent
import com.allalix.fudaoagora.corev3.fudao.dail.DialRequestActivity
import com.allalix.hfs.fudao.datasource.EventBus
import com.quabetra.ResourceIds
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowKeyguardManager
import org.robolectric.shadow.api.Shadow
import standin.ClassroomPart
import standin.Live
import standin.StandInServer

/**
 * Version 3's classroom: a student's call rings on the teacher's pad (DialRequestActivity), the
 * teacher accepts, the room opens in version 3's class screen, a stroke on its board goes out on
 * the room's channel of the stand-in gate, its tool bars work, and going back leaves the room; a
 * stroke after one whose finger lifted outside the board starts where the finger went down.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
class ClassroomV3Test {

    /** The accept tap passes the app's static ThrottleGuard, while the clock starts again each case: a fresh start's guard. */
    @Before
    fun freshTapGuard() {
        ThrottleGuard::class.java.getDeclaredField("lastClickTime").apply { isAccessible = true }.setLong(null, 0L)
    }

    /** The teacher, in the room joined from the timetable, accepts 小明's call: the version 3 class screen it opens. */
    private fun acceptedCall(ringingDialog: (Dialog) -> Unit = {}): FudaoClassActivity {
        val home = ClassroomApp.teacherAtHome()
        ClassroomApp.enterFromTimetable(home, ClassroomPart.SEED_LESSON_TOKEN)
        val roomInfo = ClassroomApp.nextScreen(home, "the room joined").getSerializableExtra("roomInfo") as JoinRoomResp
        // the call's start on accepting (OnDialListenerImpl's part) hands on this joined room
        val call = EventBus.observe(DialEvent.Agree::class.java).subscribe { EventBus.post(DialEvent.RoomInfoHolder(roomInfo)) }

        val ringing = Intent(home, DialRequestActivity::class.java).putExtra("student_realname", "小明")
        val dial = Robolectric.buildActivity(DialRequestActivity::class.java, ringing).setup().get()
        val dialog = ShadowDialog.getLatestDialog()
        ringingDialog(dialog)
        dialog.findViewById<View>(com.allalix.yxdnaui.R.id.okBtn).performClick()
        val next = ClassroomApp.nextScreen(dial, "the version 3 classroom opened")
        call.dispose()
        return Robolectric.buildActivity(FudaoClassActivity::class.java, next).setup().get()
    }

    @Test
    fun theTeacherAcceptsACallAndDrawsInTheVersion3Classroom() {
        val classroom = acceptedCall { dialog ->
            assertTrue("学生小明向你发起辅导邀请，请确认是否接受申请" in ClassroomApp.texts(dialog.window!!.decorView))
        }
        assertTrue("在线答疑" in ClassroomApp.texts(classroom))

        val room = Live.of(StandInServer.store).rooms.getValue(classroom.classSession.roomInfo.sessionId)
        fun sent() = Live.of(StandInServer.store).messages.count { it.channel == room.rtmChannel }
        ClassroomApp.await("the class session on the room's channel") {
            Live.of(StandInServer.store).rtmChannels[room.rtmChannel].orEmpty().isNotEmpty()
        }
        val before = sent()
        ClassroomApp.drawStroke(classroom.findViewById(ResourceIds.drawPlate), 500f, 300f)
        ClassroomApp.await("the stroke sent to the room") { sent() > before }

        // the tool bars: the shapes' editor opens over the board and, empty, closes at once; hiding the tools
        classroom.findViewById<ViewGroup>(ResourceIds.leftTopTools).getChildAt(0).performClick()
        ClassroomApp.await("the shapes' editor") { "添加图形" in ClassroomApp.texts(classroom) }
        classroom.findViewById<View>(com.R.id.exitBtn).performClick()
        ClassroomApp.await("the shapes' editor closed") { "添加图形" !in ClassroomApp.texts(classroom) }
        classroom.findViewById<ViewGroup>(ResourceIds.leftBottomTools).getChildAt(0).performClick()
        assertTrue("显示" in ClassroomApp.texts(classroom))

        classroom.onBackPressed()
        assertTrue(classroom.isFinishing)
        ClassroomApp.await("the teacher left the room") { room.members.isEmpty() }
        assertEquals(false, room.lesson.finished)
    }

    /** The teacher refuses 小明's call: the lock screen, lifted while it rang, comes back. */
    @Test
    fun theLockScreenComesBackWhenTheTeacherRefusesACall() {
        val home = ClassroomApp.teacherAtHome()
        val keyguard = Shadow.extract<ShadowKeyguardManager.ShadowKeyguardLock>(
            home.getSystemService(KeyguardManager::class.java).newKeyguardLock("test"))
        val ringing = Intent(home, DialRequestActivity::class.java).putExtra("student_realname", "小明")
        val dial = Robolectric.buildActivity(DialRequestActivity::class.java, ringing).setup().get()
        assertFalse(keyguard.isEnabled)
        ShadowDialog.getLatestDialog().findViewById<View>(com.allalix.yxdnaui.R.id.cancelBtn).performClick()
        assertTrue(dial.isFinishing)
        assertTrue(keyguard.isEnabled)
    }

    @Test
    fun aStrokeAfterOneLiftedOutsideTheBoardStartsWhereTheFingerWentDown() {
        val classroom = acceptedCall()
        val board = classroom.findViewById<DrawPlate>(ResourceIds.drawPlate)
        val lines = ArrayList<PolylineShape>()
        board.setOnDrawLineListener(object : OnDrawLineListener {
            override fun onLineAdded(line: PolylineShape) { lines.add(line) }
        })
        fun touch(action: Int, x: Float, y: Float) = board.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0))

        // the first stroke's finger lifts off left of the board, the next one goes down inside it
        touch(MotionEvent.ACTION_DOWN, 500f, 300f)
        touch(MotionEvent.ACTION_MOVE, 300f, 300f)
        touch(MotionEvent.ACTION_UP, -20f, 300f)
        lines.clear()
        touch(MotionEvent.ACTION_DOWN, 500f, 300f)
        touch(MotionEvent.ACTION_MOVE, 560f, 340f)
        touch(MotionEvent.ACTION_UP, 600f, 360f)
        assertEquals(500f, lines.first().points[0].x)

        classroom.onBackPressed()
        ClassroomApp.await("the teacher left the room") {
            Live.of(StandInServer.store).rooms.getValue(classroom.classSession.roomInfo.sessionId).members.isEmpty()
        }
    }
}
