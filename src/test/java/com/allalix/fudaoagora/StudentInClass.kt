package com.allalix.fudaoagora

import android.content.Intent
import android.os.Looper
import com.allalix.fudao.palette.v4.DrawPlate
import com.allalix.fudaoagora.corev4.fudao.FudaoActivity
import com.quabetra.ResourceIds
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

/**
 * The student's pad app in a class, run apart by LiveClassTest: it logs in, enters the lesson
 * (class4.lesson) from the timetable's call, draws on the board, and reports what its classroom shows,
 * the teacher's pictures of class4.pictures and class4.shownAgain among it (class4.peer: the teacher's progress file).
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
class StudentInClass {

    @Test
    fun studentTakesTheClass() {
        val home = ClassroomApp.studentAtHome()
        // the lesson's card in the timetable
        ClassroomApp.enterFromTimetable(home, System.getProperty("class4.lesson"))
        val next = ClassroomApp.nextScreen(home, "the classroom opened")
        val classroom = Robolectric.buildActivity(FudaoActivity::class.java, next).setup().get()
        ClassroomApp.report("entered")

        // the hint keeps its text once the next heartbeat hides it
        ClassroomApp.await("the teacher's joining shown", 120_000) { "老师进入课堂" in ClassroomApp.texts(classroom.window.decorView) }
        ClassroomApp.report("saw the teacher's joining")

        val sessionId = classroom.classSession.roomInfo.sessionId
        ClassroomApp.drawStroke(classroom.findViewById(ResourceIds.drawPlate), 300f, 300f)
        ClassroomApp.report("drew")
        ClassroomApp.await("the teacher's stroke on the board", 40_000) { ClassroomApp.lastReceivedOp(home, sessionId) > 0 }
        ClassroomApp.report("saw the teacher's stroke")
        // 2 s on, the board hides the strokes' pen indicator with its animation
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))

        // each picture the teacher sent reaches this board, as far down as on the teacher's (class4.peer)
        val board = classroom.findViewById<DrawPlate>(ResourceIds.drawPlate)
        fun shown() = java.io.File(System.getProperty("class4.peer")).readLines().filter { it.startsWith("showed a picture ") }
        // the one shown again (class4.shownAgain) comes last, as wide as on the teacher's
        (System.getProperty("class4.pictures")?.split(",").orEmpty() + listOfNotNull(System.getProperty("class4.shownAgain"))).indices.forEach { i ->
            ClassroomApp.await("the teacher's picture ${i + 1}", 120_000) { shown().size > i }
            val bottom = shown()[i].substringAfterLast(' ').toInt()
            ClassroomApp.await("the picture ${i + 1} on the board", 60_000) { board.pageContainer.validateContentBottom >= bottom }
            shown()[i].removePrefix("showed a picture ").substringBefore(" wide", "").toIntOrNull()?.let { width ->
                ClassroomApp.await("the picture ${i + 1} $width wide", 60_000) { board.pageContainer.lastImageRect?.width() == width }
            }
        }
        ClassroomApp.report("saw the pictures")

        ClassroomApp.await("the end of the class shown", 40_000) { ClassroomApp.texts(classroom).any { it.startsWith("课堂已结束") } }
        ClassroomApp.report("saw the end of the class")
    }
}
