package com.allalix.fudaoagora

import android.os.Looper
import com.allalix.fudao.palette.v4.DrawPlate
import com.allalix.fudaoagora.corev4.fudao.FudaoActivity
import com.quabetra.ResourceIds
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/**
 * The teacher's pad app in a class, run apart by LiveClassTest: it enters the lesson (class4.lesson)
 * from the timetable's call, waits for the student and the student's stroke, draws, sends the pictures
 * of class4.pictures from the courseware tool, shows class4.shownAgain again from its list, and ends
 * the class through the exit tool (class4.peer: the student's progress file).
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
class TeacherInClass {

    @Test
    fun teacherHoldsTheClass() {
        val home = ClassroomApp.teacherAtHome()
        // the lesson's card in the timetable
        ClassroomApp.enterFromTimetable(home, System.getProperty("class4.lesson"))
        val next = ClassroomApp.nextScreen(home, "the classroom opened")
        val classroom = Robolectric.buildActivity(FudaoActivity::class.java, next).setup().get()
        val sessionId = classroom.classSession.roomInfo.sessionId
        ClassroomApp.report("entered")

        // the hint keeps its text once the next heartbeat hides it
        ClassroomApp.await("the student's joining shown", 120_000) { "学生进入课堂" in ClassroomApp.texts(classroom.window.decorView) }
        ClassroomApp.await("the student's stroke on the board", 60_000) { ClassroomApp.lastReceivedOp(home, sessionId) > 0 }
        ClassroomApp.drawStroke(classroom.findViewById(ResourceIds.drawPlate), 500f, 300f)
        ClassroomApp.report("drew")
        // the student has the stroke before the class ends
        val student = java.io.File(System.getProperty("class4.peer"))
        ClassroomApp.await("the student saw the stroke", 60_000) { student.readLines().contains("saw the teacher's stroke") }
        // 2 s on, the board hides the strokes' pen indicator with its animation
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))

        // each picture sent from the courseware tool's library is drawn here, then on the student's board
        val board = classroom.findViewById<DrawPlate>(ResourceIds.drawPlate)
        val pictures = System.getProperty("class4.pictures")?.split(",").orEmpty()
        val widths = pictures.map {
            ClassroomApp.openLibrary(classroom)
            ClassroomApp.pickPicture(classroom, it)
            ClassroomApp.report("showed a picture to ${board.pageContainer.validateContentBottom}")
            board.pageContainer.lastImageRect!!.width()
        }
        // the 展示 of class4.shownAgain, listed by the tool, draws it again as wide as it was first drawn
        System.getProperty("class4.shownAgain")?.let {
            val row = pictures.indexOf(it)
            ClassroomApp.openLibrary(classroom)
            ClassroomApp.showAgain(classroom, row)
            assertEquals("$it shown again", widths[row], board.pageContainer.lastImageRect!!.width())
            ClassroomApp.report("showed a picture ${widths[row]} wide to ${board.pageContainer.validateContentBottom}")
        }
        ClassroomApp.await("the student saw the pictures", 60_000) { student.readLines().contains("saw the pictures") }

        // the teacher ends the class through the exit tool and its alert
        classroom.fudaoView.confirmTool().getToolView().performClick()
        ClassroomApp.await("the exit alert") { ShadowDialog.getLatestDialog()?.isShowing == true }
        ShadowDialog.getLatestDialog().findViewById<android.view.View>(com.allalix.yxdnaui.R.id.okBtn).performClick()
        ClassroomApp.await("the class ended") { classroom.isFinishing }
    }
}
