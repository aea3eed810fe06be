package com.allalix.fudaoagora

import com.allalix.fudaoagora.corev4.fudao.FudaoActivity
import com.quabetra.ResourceIds
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The teacher's pad app, run apart by SuperviseTest: it enters the lesson (class4.lesson) from the
 * timetable's call and, once the supervisor watches (class4.peer: its progress file), draws.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
class TeacherSupervised {

    @Test
    fun teacherDrawsWhileSupervised() {
        val home = ClassroomApp.teacherAtHome()
        ClassroomApp.enterFromTimetable(home, System.getProperty("class4.lesson"))
        val classroom = Robolectric.buildActivity(FudaoActivity::class.java, ClassroomApp.nextScreen(home, "the classroom opened")).setup().get()
        ClassroomApp.report("entered")
        val supervisor = java.io.File(System.getProperty("class4.peer"))
        ClassroomApp.await("the supervisor watching", 180_000) { supervisor.exists() && "watching" in supervisor.readLines() }
        ClassroomApp.drawStroke(classroom.findViewById(ResourceIds.drawPlate), 500f, 300f)
        ClassroomApp.await("the supervisor saw the stroke", 60_000) { "saw the stroke" in supervisor.readLines() }
    }
}
