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
import java.io.File

/**
 * The teacher's pad app in a class in the new interface, run apart by NewUILiveClassTest: started
 * and logged in from the login screen to the home screen, the new interface chosen, it enters the
 * lesson (class4.lesson) from the timetable's call, waits for the
 * student's stroke, draws, and once the student has the stroke (class4.peer) says a line in the
 * chat panel and waits for the answer.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = App::class, qualifiers = "w1280dp-h800dp-land-mdpi")
class NewUITeacherInClass {

    @Test
    fun teacherHoldsTheClass() {
        val home = AppStart.logIn(R.id.teacherTv, Seed.TEACHER_PHONE)
        ClassroomApp.awaitTeacherLogin()
        DataSourceKodeinHolder.module.direct.instance<YxSP>().putBoolean("key_new_ui_entrance", true)
        ClassroomApp.enterFromTimetable(home, System.getProperty("class4.lesson"))
        val next = ClassroomApp.nextScreen(home, "the classroom opened")
        val classroom = Robolectric.buildActivity(NewUIFudaoActivity::class.java, next).setup().get()
        val board = classroom.findViewById<DrawPlate>(ResourceIds.drawPlate)
        ClassroomApp.await("the board laid out", 60_000) { board.pageContainer.childCount > 0 }
        val sessionId = classroom.classSession.roomInfo.sessionId
        ClassroomApp.report("entered")

        ClassroomApp.await("the student's stroke on the board", 120_000) { ClassroomApp.lastReceivedOp(home, sessionId) > 0 }
        ClassroomApp.drawStroke(board, 500f, 300f)
        ClassroomApp.report("drew")
        val student = File(System.getProperty("class4.peer"))
        ClassroomApp.await("the student saw the stroke", 60_000) { student.readLines().contains("saw the teacher's stroke") }

        // a chat line each way in the chat panel
        NewUIChatPanel.open(classroom)
        NewUIChatPanel.send(classroom, "同学好")
        ClassroomApp.await("the student's answer in the chat", 60_000) { "老师好" in NewUIChatPanel.lines(classroom) }
        ClassroomApp.report("saw the student's answer")
        classroom.leaveFudao()
    }
}
