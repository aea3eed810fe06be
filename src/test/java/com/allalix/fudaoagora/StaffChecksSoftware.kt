package com.allalix.fudaoagora

import android.support.v4.app.FragmentActivity
import androidx.test.platform.app.InstrumentationRegistry
import com.allalix.fudao.api.fudao.ClassBasicInfo
import com.allalix.fudao.bussiness.main.TabBar
import com.allalix.fudao.bussiness.main.TabConfigurator
import com.allalix.fudao.resource2.ResourceFragment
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
import org.robolectric.shadows.ShadowLooper

/**
 * A staff member's pad app, run apart by SoftwareCheckTest: it joins the check's room (class4.lesson)
 * and opens the software-check classroom, whose courseware tool opens the resource library; with
 * class4.picture, that picture of 我的图片 is previewed and sent from the library onto the board (then
 * it waits for its release); leaving through the exit tool leaves the room. With class4.tab, the home
 * shows its resource tab meanwhile, and back there a row of that picture in the tab shows its preview.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
class StaffChecksSoftware {

    @Test
    fun staffHoldsASoftwareCheck() {
        val home = ClassroomApp.teacherAtHome()
        val tab = System.getProperty("class4.tab")?.let { resourceTab(home) }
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
        // the classroom covers the home
        val instrumentation = InstrumentationRegistry.getInstrumentation()
        instrumentation.callActivityOnPause(home)
        val screen = Robolectric.buildActivity(SoftwareCheckActivity::class.java, next).setup()
        val classroom = screen.get()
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
        // as Android ends it: the classroom pauses, the home comes back, then the classroom is destroyed
        screen.pause()
        instrumentation.callActivityOnResume(home)
        ShadowLooper.idleMainLooper()
        screen.stop().destroy()
        tab?.let { ClassroomApp.previewPicture(it, System.getProperty("class4.tab")) }
    }

    /** The home's resource tab, selected in the pad's main layout. */
    private fun resourceTab(home: FragmentActivity): ResourceFragment {
        home.setContentView(com.allalix.fudao.R.layout.activity_main)
        val tabBar = home.findViewById<TabBar>(com.allalix.fudao.R.id.tabBar)
        TabConfigurator(tabBar).configure(false)
        tabBar.selectTab(com.allalix.fudao.R.id.resourceTab)
        ClassroomApp.await("the resource tab") { home.supportFragmentManager.findFragmentById(com.allalix.fudao.R.id.pageContainer) is ResourceFragment }
        return home.supportFragmentManager.findFragmentById(com.allalix.fudao.R.id.pageContainer) as ResourceFragment
    }
}
