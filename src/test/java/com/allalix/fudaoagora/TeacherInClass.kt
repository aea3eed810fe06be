package com.allalix.fudaoagora

import com.alibaba.android.arouter.launcher.ARouter
import com.allalix.fudao.api.fudao.ClassBasicInfo
import com.allalix.fudao.api.fudao.FdClassApi
import com.allalix.fudaoagora.corev4.fudao.FudaoActivity
import com.quabetra.ResourceIds
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/**
 * The teacher's pad app in a class, run apart by LiveClassTest: it enters the lesson (class4.lesson)
 * from the timetable's call, waits for the student and the student's stroke, draws, and ends the
 * class through the exit tool (class4.peer: the student's progress file).
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
class TeacherInClass {

    @Test
    fun teacherHoldsTheClass() {
        val home = ClassroomApp.teacherAtHome()
        // the timetable's way in for a teacher
        ARouter.getInstance().navigation(FdClassApi::class.java)
            .cancelClass(ClassBasicInfo("", "", 0, 0, 2, System.getProperty("class4.lesson")), home)
        val next = ClassroomApp.nextScreen(home, "the classroom opened")
        val classroom = Robolectric.buildActivity(FudaoActivity::class.java, next).setup().get()
        val sessionId = classroom.classSession.roomInfo.sessionId
        ClassroomApp.report("entered")

        ClassroomApp.await("the student's joining shown", 120_000) { "学生进入课堂" in ClassroomApp.texts(classroom) }
        ClassroomApp.await("the student's stroke on the board", 60_000) { ClassroomApp.lastReceivedOp(home, sessionId) > 0 }
        ClassroomApp.drawStroke(classroom.findViewById(ResourceIds.drawPlate), 500f, 300f)
        ClassroomApp.report("drew")
        // the student has the stroke before the class ends
        val student = java.io.File(System.getProperty("class4.peer"))
        ClassroomApp.await("the student saw the stroke", 60_000) { student.readLines().contains("saw the teacher's stroke") }

        // the teacher ends the class through the exit tool and its alert
        classroom.fudaoView.confirmTool().getToolView().performClick()
        ClassroomApp.await("the exit alert") { ShadowDialog.getLatestDialog()?.isShowing == true }
        ShadowDialog.getLatestDialog().findViewById<android.view.View>(com.allalix.yxdnaui.R.id.okBtn).performClick()
        ClassroomApp.await("the class ended") { classroom.isFinishing }
    }
}
