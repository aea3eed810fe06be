package com.allalix.fudaoagora

import android.content.Intent
import com.alibaba.android.arouter.launcher.ARouter
import com.allalix.fudao.api.fudao.ClassBasicInfo
import com.allalix.fudao.api.fudao.FdClassApi
import com.allalix.fudaoagora.corev4.fudao.FudaoActivity
import com.allalix.hfs.fudao.mvp.BaseActivity
import com.quabetra.ResourceIds
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import standin.ClassroomPart
import standin.Seed
import java.io.File

/**
 * The student's pad app in a class, run in its own process by LiveClassTest against that test's
 * stand-in server: it logs in, enters the booked lesson from the class module, draws on the
 * board, and writes what its classroom shows into the progress file the test reads.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StudentInClass {

    private val progress = File(System.getProperty("class4.progress"))

    private fun report(line: String) = progress.appendText("$line\n")

    @Test
    fun studentTakesTheClass() {
        val app = ClassroomApp.start()
        ClassroomApp.login(2, Seed.STUDENT_PHONE, Seed.PASSWORD)
        val api = ARouter.getInstance().navigation(FdClassApi::class.java)
        api.initClassModule(app, 2)
        val home = Robolectric.buildActivity(BaseActivity::class.java).setup().get()
        api.openClassDetail(home)
        ClassroomApp.await("the class system logged in") { com.allalix.fudao.agoraclient.AgoraRTMClientHolder.isLoggedIn() }
        // the timetable's way in for a student: the booked lesson, by its key
        api.enrollClass(ClassBasicInfo("", "", 0, 0, 2, ClassroomPart.SEED_LESSON_TOKEN), home)
        val next = ClassroomApp.nextScreen(home, "the classroom opened")
        val classroom = Robolectric.buildActivity(FudaoActivity::class.java, next).setup().get()
        report("entered")

        ClassroomApp.await("the teacher's joining shown", 40_000) { "老师进入课堂" in ClassroomApp.texts(classroom) }
        report("saw the teacher's joining")

        val sessionId = classroom.classSession.roomInfo.sessionId
        ClassroomApp.drawStroke(classroom.findViewById(ResourceIds.drawPlate), 300f, 300f)
        report("drew")
        ClassroomApp.await("the teacher's stroke on the board", 40_000) { ClassroomApp.lastReceivedOp(app, sessionId) > 0 }
        report("saw the teacher's stroke")

        ClassroomApp.await("the end of the class shown", 40_000) { ClassroomApp.texts(classroom).any { it.startsWith("课堂已结束") } }
        ClassroomApp.screenshot(classroom, "class_student_end")
        report("saw the end of the class")
    }
}
