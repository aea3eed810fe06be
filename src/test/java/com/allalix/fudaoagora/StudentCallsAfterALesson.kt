package com.allalix.fudaoagora

import com.alibaba.android.arouter.launcher.ARouter
import com.allalix.fudao.api.fudao.FdClassApi
import com.allalix.fudaoagora.corev4.fudao.FudaoActivity
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.TeacherInfo
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/**
 * The student's pad app, run apart by ClassCallsTest: it enters the lesson (class4.lesson) from the
 * timetable's call and, once the class is finished, leaves it through the exit tool; then, once
 * released, it calls the seeded teacher from the teacher's card of the Q&A tab, and the call opens
 * the Q&A classroom.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
class StudentCallsAfterALesson {

    @Test
    fun studentCallsTheTeacher() {
        val home = ClassroomApp.studentAtHome()
        ClassroomApp.enterFromTimetable(home, System.getProperty("class4.lesson"))
        val lesson = Robolectric.buildActivity(FudaoActivity::class.java, ClassroomApp.nextScreen(home, "the classroom opened")).setup()
        ClassroomApp.report("entered")
        // the teacher finishes the class; the student leaves it through the exit tool
        ClassroomApp.await("the end of the class shown", 40_000) { ClassroomApp.texts(lesson.get()).any { it.startsWith("课堂已结束") } }
        lesson.get().fudaoView.confirmTool().getToolView().performClick()
        ClassroomApp.await("the exit alert") { ShadowDialog.getLatestDialog()?.isShowing == true }
        ShadowDialog.getLatestDialog().findViewById<android.view.View>(com.allalix.yxdnaui.R.id.okBtn).performClick()
        ClassroomApp.await("the lesson left") { lesson.get().isFinishing }
        lesson.pause().stop().destroy()
        ClassroomApp.report("left the lesson")
        // the teacher's app comes home meanwhile
        ClassroomApp.awaitRelease()

        // the teacher's card (TeacherListAdapter's ask button) and its call button
        ARouter.getInstance().navigation(FdClassApi::class.java)
            .showTeacherInfo(TeacherInfo(username = "teacher01", displayName = "王老师"), home)
        ShadowDialog.getLatestDialog().findViewById<android.view.View>(com.allalix.yxdnaui.R.id.okBtn).performClick()
        val classroom = ClassroomApp.nextScreen(home, "the Q&A classroom")
        assertEquals(FudaoActivity::class.java.name, classroom.component!!.className)
    }
}
