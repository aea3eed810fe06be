package com.allalix.fudaoagora

import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/**
 * A student's pad app, run apart by LiveClassTest: the lesson (class4.lesson) has ended, so the
 * timetable's call opens no classroom and says why.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
class StudentLateForClass {

    @Test
    fun anEndedLessonIsRefused() {
        val home = ClassroomApp.studentAtHome()
        // the lesson's card in the timetable
        ClassroomApp.enterFromTimetable(home, System.getProperty("class4.lesson"))
        ClassroomApp.await("the refusal", 60_000) {
            ShadowDialog.getLatestDialog()?.let { d -> ClassroomApp.texts(d.window!!.decorView).any { it.startsWith("该课已结束") } } == true
        }
        assertNull(shadowOf(home).nextStartedActivity)
    }
}
