package com.allalix.fudaoagora.corev4.newui

import com.allalix.fudao.App
import com.allalix.fudao.R
import com.allalix.fudao.palette.v4_newui.DrawPlate
import com.allalix.fudao.start.AppStart
import com.allalix.fudaoagora.ClassroomApp
import com.allalix.fudaoagora.corev4.newui.fudao.NewUIFudaoActivity
import com.allalix.hfs.fudao.datasource.di.DataSourceKodeinHolder
import com.allalix.yxsp.YxSP
import com.quabetra.ResourceIds
import org.junit.Test
import org.junit.runner.RunWith
import org.kodein.di.direct
import org.kodein.di.generic.instance
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import standin.Seed

/**
 * The student's pad app in a class in the new interface, run apart by NewUILiveClassTest: started
 * and logged in from the login screen to the home screen, the new interface chosen, it enters the
 * lesson (class4.lesson) from the timetable's call, draws, and
 * reports the teacher's stroke on its board; answers the teacher's line in the chat panel
 * (class4.peer: the teacher's progress file).
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = App::class, qualifiers = "w1280dp-h800dp-land-mdpi")
class NewUIStudentInClass {

    @Test
    fun studentTakesTheClass() {
        val home = AppStart.logIn(R.id.studentTv, Seed.STUDENT_PHONE)
        DataSourceKodeinHolder.module.direct.instance<YxSP>().putBoolean("key_new_ui_entrance", true)
        ClassroomApp.enterFromTimetable(home, System.getProperty("class4.lesson"))
        val next = ClassroomApp.nextScreen(home, "the classroom opened")
        val classroom = Robolectric.buildActivity(NewUIFudaoActivity::class.java, next).setup().get()
        val board = classroom.findViewById<DrawPlate>(ResourceIds.drawPlate)
        ClassroomApp.await("the board laid out", 60_000) { board.pageContainer.childCount > 0 }
        val sessionId = classroom.classSession.roomInfo.sessionId
        ClassroomApp.report("entered")

        ClassroomApp.drawStroke(board, 300f, 300f)
        ClassroomApp.report("drew")
        ClassroomApp.await("the teacher's stroke on the board", 60_000) { ClassroomApp.lastReceivedOp(home, sessionId) > 0 }
        ClassroomApp.report("saw the teacher's stroke")

        // the teacher's chat line shows in the panel; the answer goes back
        NewUIChatPanel.open(classroom)
        ClassroomApp.await("the teacher's line in the chat", 60_000) { "同学好" in NewUIChatPanel.lines(classroom) }
        NewUIChatPanel.send(classroom, "老师好")
        val teacher = java.io.File(System.getProperty("class4.peer"))
        ClassroomApp.await("the teacher saw the answer", 60_000) { teacher.readLines().contains("saw the student's answer") }
    }
}
