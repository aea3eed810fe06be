package com.allalix.fudaoagora

import com.allalix.fudao.GlobalAlertActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The teacher's pad app at home, run apart by ClassCallsTest: a second login of the account
 * elsewhere brings up the kicked-out alert.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
class TeacherKickedOut {

    @Test
    fun teacherIsKickedOut() {
        val home = ClassroomApp.teacherAtHome()
        ClassroomApp.report("at home")
        val next = ClassroomApp.nextScreen(home, "the kicked-out alert")
        assertEquals(GlobalAlertActivity::class.java.name, next.component!!.className)
        assertEquals("其他设备登录了您的账号，请重新登录", next.getStringExtra("content"))
    }
}
