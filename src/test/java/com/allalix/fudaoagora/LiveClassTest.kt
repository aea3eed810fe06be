package com.allalix.fudaoagora

import android.content.Intent
import com.alibaba.android.arouter.launcher.ARouter
import com.allalix.fudao.api.fudao.ClassBasicInfo
import com.allalix.fudao.api.fudao.FdClassApi
import com.allalix.fudaoagora.corev4.fudao.FudaoActivity
import com.allalix.hfs.fudao.mvp.BaseActivity
import com.quabetra.ResourceIds
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import standin.ClassroomPart
import standin.Live
import standin.Seed
import standin.StandInServer
import java.io.File
import java.util.concurrent.TimeUnit

/**
 * A class between a teacher and a student, each in their own pad app: the teacher's app here, the
 * student's in a second process (StudentInClass), both against one stand-in server. Each side sees
 * the other's joining and the other's strokes on the board, and the teacher's ending the class
 * ends it for the student.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class LiveClassTest {

    private fun studentApp(progress: File, log: File): Process {
        val java = File(System.getProperty("java.home"), "bin/java").path
        return ProcessBuilder(java, "-Xmx2g", "-Drobolectric.usePreinstrumentedJars=false",
            "-XX:+UnlockDiagnosticVMOptions", "-XX:-BytecodeVerificationRemote",
            "-Dfudao.localServer=${System.getProperty("fudao.localServer")}",
            "-Dclass4.progress=${progress.absolutePath}",
            "-cp", System.getProperty("java.class.path"),
            "org.junit.runner.JUnitCore", StudentInClass::class.java.name)
            .redirectErrorStream(true).redirectOutput(log).start()
    }

    @Test
    fun teacherAndStudentHoldAClass() {
        val app = ClassroomApp.start()
        ClassroomApp.login(1, Seed.TEACHER_PHONE, Seed.PASSWORD)
        val api = ARouter.getInstance().navigation(FdClassApi::class.java)
        api.initClassModule(app, 2)
        val home = Robolectric.buildActivity(BaseActivity::class.java).setup().get()
        api.openClassDetail(home)
        ClassroomApp.await("the class system logged in") { com.allalix.fudao.agoraclient.AgoraRTMClientHolder.isLoggedIn() }
        // the timetable's way in for a teacher
        api.cancelClass(ClassBasicInfo("", "", 0, 0, 2, ClassroomPart.SEED_LESSON_TOKEN), home)
        val next = ClassroomApp.nextScreen(home, "the classroom opened")
        val classroom = Robolectric.buildActivity(FudaoActivity::class.java, next).setup().get()
        val sessionId = classroom.classSession.roomInfo.sessionId

        val progress = File("target/class4-student-progress.txt").apply { delete() }
        val log = File("target/class4-student.log")
        val student = studentApp(progress, log)
        fun studentSaw(what: String) = progress.exists() && progress.readLines().contains(what)
        try {
            ClassroomApp.await("the student's joining shown", 120_000) { "学生进入课堂" in ClassroomApp.texts(classroom) }
            ClassroomApp.await("the student's stroke on the board", 60_000) { ClassroomApp.lastReceivedOp(app, sessionId) > 0 }
            ClassroomApp.drawStroke(classroom.findViewById(ResourceIds.drawPlate), 500f, 300f)
            ClassroomApp.await("the teacher's stroke at the student", 60_000) { studentSaw("saw the teacher's stroke") }
            assertTrue(studentSaw("saw the teacher's joining"))
            ClassroomApp.screenshot(classroom, "class_teacher")

            // the teacher ends the class through the exit tool and its alert
            classroom.fudaoView.confirmTool().getToolView().performClick()
            ClassroomApp.await("the exit alert") { ShadowDialog.getLatestDialog()?.isShowing == true }
            ShadowDialog.getLatestDialog().findViewById<android.view.View>(com.allalix.yxdnaui.R.id.okBtn).performClick()
            val lesson = Live.of(StandInServer.store).lessons.getValue(ClassroomPart.SEED_LESSON_TOKEN)
            ClassroomApp.await("the class finished") { lesson.finished }
            assertTrue(classroom.isFinishing)
            ClassroomApp.await("the end of the class at the student", 60_000) { studentSaw("saw the end of the class") }
            assertTrue(student.waitFor(60, TimeUnit.SECONDS))
            assertEquals(log.readText(), 0, student.exitValue())
        } finally {
            student.destroy()
        }
    }
}
