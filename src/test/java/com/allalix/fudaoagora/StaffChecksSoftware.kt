package com.allalix.fudaoagora

import com.allalix.fudao.api.fudao.ClassBasicInfo
import com.allalix.fudao.v4.classcall.ClassCall
import com.allalix.fudao.v4.ClassCallStartError
import com.allalix.fudao.v4.YxFudao
import com.allalix.fudao.v4.api.entity.JoinRoomResp
import com.allalix.fudaoagora.corev4.softwarecheck.SoftwareCheckActivity
import com.allalix.fudaoagora.corev4.softwarecheck.tools.SoftwareCheckResourceFileTool
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/**
 * A staff member's pad app, run apart by SoftwareCheckTest: it joins the check's room (class4.lesson)
 * and opens the software-check classroom, whose courseware tool opens the resource library; with
 * class4.picture, that picture of 我的图片 is previewed and sent from the library onto the board (then
 * it waits for its release); leaving through the exit tool leaves the room.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
class StaffChecksSoftware {

    @Test
    fun staffHoldsASoftwareCheck() {
        val home = ClassroomApp.teacherAtHome()
        val token = System.getProperty("class4.lesson")
        var room: JoinRoomResp? = null
        YxFudao.createNormalClassCall(token).start(60_000, object : ClassCall.StartCallback {
            override fun onStartError(error: ClassCallStartError) = throw AssertionError(error.toString())
            override fun onStartSuccess(roomInfo: JoinRoomResp) {
                room = roomInfo
            }
        })
        ClassroomApp.await("the check's room joined", 60_000) { room != null }
        SoftwareCheckActivity.start(home, room!!, ClassBasicInfo(lessonType = 4, lessonKey = token))
        val next = ClassroomApp.nextScreen(home, "the software-check classroom opened")
        val classroom = Robolectric.buildActivity(SoftwareCheckActivity::class.java, next).setup().get()
        assertTrue(classroom.isTeacher())
        assertEquals(4, classroom.classType)

        assertTrue(classroom.fudaoView.resourceTool() is SoftwareCheckResourceFileTool)
        ClassroomApp.openLibrary(classroom)
        System.getProperty("class4.picture")?.let {
            ClassroomApp.pickPicture(classroom, it)
            ClassroomApp.report("drawn")
            ClassroomApp.awaitRelease()
        }

        classroom.fudaoView.confirmTool().getToolView().performClick()
        ClassroomApp.await("the exit alert") { ShadowDialog.getLatestDialog()?.isShowing == true }
        ShadowDialog.getLatestDialog().findViewById<android.view.View>(com.allalix.yxdnaui.R.id.okBtn).performClick()
        ClassroomApp.await("the classroom left") { classroom.isFinishing }
    }
}
