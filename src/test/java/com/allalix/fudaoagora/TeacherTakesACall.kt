/*
 * Drives the teacher's app from home through an incoming call, one screen at a time. Each
 * nextScreen call waits for the intent the previous activity started. The dial activity is built
 * from that intent, and its ringing dialog's text is checked. Tapping the dialog's confirm button
 * must then start FudaoActivity, which is checked by class name only and never built.
 */
package com.allalix.fudaoagora

import com.allalix.fudaoagora.corev4.fudao.FudaoActivity
import com.allalix.fudaoagora.corev4.fudao.dail.DialRequestActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/**
 * The teacher's pad app at home, run apart by ClassCallsTest: a student's call rings on the dial
 * screen and, accepted, opens the Q&A classroom.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
class TeacherTakesACall {

    @Test
    fun teacherAcceptsTheCall() {
        val home = ClassroomApp.teacherAtHome()
        ClassroomApp.report("at home")
        val next = ClassroomApp.nextScreen(home, "the dial screen")
        val dial = Robolectric.buildActivity(DialRequestActivity::class.java, next).setup().get()
        // The dialog is taken as the latest one shown, so it must be the dial screen's ringing
        // dialog from setup().
        val alert = ShadowDialog.getLatestDialog().window!!.decorView
        assertTrue(ClassroomApp.texts(alert).contains("学生李同学向你发起辅导邀请，请确认是否接受申请"))
        alert.findViewById<android.view.View>(com.allalix.yxdnaui.R.id.okBtn).performClick()
        val classroom = ClassroomApp.nextScreen(dial, "the Q&A classroom")
        assertEquals(FudaoActivity::class.java.name, classroom.component!!.className)
    }
}
