package com.allalix.fudaoagora.corev4.newui

import android.os.Looper
import android.view.View
import android.widget.ListView
import android.widget.TextView
import com.allalix.fudaoagora.ClassroomApp.texts
import com.allalix.fudao.palette.v4_newui.DrawPlate
import com.allalix.fudaoagora.corev4.fudao.FudaoActivity
import com.allalix.fudaoagora.corev4.newui.fudao.NewUIFudaoActivity
import com.allalix.fudaoagora.corev4.newui.view.RightContainerView
import com.quabetra.ResourceIds
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/**
 * A class entered from the teacher's way in (FdClassApi) with the new interface chosen
 * (key_new_ui_entrance): the launcher opens NewUIFudaoActivity; its page miniatures list the
 * board's pages and go to one, the toggle hides and shows the tool bars, its chat panel opens, the
 * title bar shows the lesson's time and leaving asks first; without the choice the old classroom opens
 * (the two sides' strokes and chat: NewUILiveClassTest).
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
class NewUIClassroomTest {

    @Test
    fun aClassEnteredWithTheNewInterfaceChosen() = with(NewUIClass()) {
        // the new interface chosen in the old classroom's switch: the way in opens the new one
        val started = enter(true)
        assertEquals(NewUIFudaoActivity::class.java.name, started.component!!.className)
        val classroom = Robolectric.buildActivity(NewUIFudaoActivity::class.java, started).setup().get()
        val drawPlate = classroom.findViewById<DrawPlate>(ResourceIds.drawPlate)
        await("the board laid out") { drawPlate.pageContainer.childCount > 0 }

        // the page miniatures list the board's pages, and a tap goes to the page
        classroom.pageMiniatureTool.getView()!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val miniatures = ShadowDialog.getShownDialogs().last { it.isShowing && findList(it.window!!.decorView) != null }
        val list = findList(miniatures.window!!.decorView)!!
        assertTrue(list.adapter.count >= 1)
        // every page of the board has its miniature, the last one too
        assertEquals(drawPlate.pageCount, list.adapter.count)
        list.performItemClick(list, 0, 0)
        assertTrue(!miniatures.isShowing)

        // the toggle hides the top, left and bottom tool bars, and a second tap shows them again
        val bars = listOf(ResourceIds.titleContainer, ResourceIds.leftToolsLl, ResourceIds.bottomToolsLl).map { classroom.findViewById<View>(it) }
        classroom.pageMiniatureToggleTool.getView()!!.performClick()
        assertTrue(bars.all { it.visibility == View.GONE })
        classroom.pageMiniatureToggleTool.getView()!!.performClick()
        assertTrue(bars.all { it.visibility == View.VISIBLE })

        // the chat panel opens in the right container
        classroom.findViewById<View>(ResourceIds.chatToolIv).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(View.VISIBLE, classroom.findViewById<RightContainerView>(ResourceIds.rightContainer).visibility)
        assertTrue(classroom.chatFragment.isAdded && !classroom.chatFragment.isHidden)

        // the room's heartbeat shows the lesson's time in the title bar
        await("the lesson's time") { classroom.findViewById<TextView>(ResourceIds.classTimeTv).text.contains("剩余") }

        // leaving asks first: the lesson is not over, so the teacher is asked whether to end it early
        classroom.onBackPressed()
        shadowOf(Looper.getMainLooper()).idle()
        val exit = ShadowDialog.getLatestDialog().window!!.decorView
        assertTrue(texts(exit).contains("课程还未结束，确定要提前结束课程吗？"))
        exit.findViewById<View>(com.allalix.yxdnaui.R.id.okBtn).performClick()
        assertTrue(classroom.isFinishing)

        // without the choice the way in opens the old classroom
        assertEquals(FudaoActivity::class.java.name, enter(false).component!!.className)
    }

    @Test
    fun theStatusBannerResetShowsNoClassEnded() = with(NewUIClass()) {
        val classroom = open()
        // a reset clears the banner; the class has not ended, and the student's entering still shows
        classroom.statusController.reset()
        assertTrue(texts(classroom).none { it.startsWith("课堂已结束") })
        classroom.statusController.onJoinRoom()
        assertTrue(texts(classroom).contains("学生进入课堂"))
    }

    private fun findList(view: View): ListView? = when (view) {
        is ListView -> view
        is android.view.ViewGroup -> (0 until view.childCount).asSequence().mapNotNull { findList(view.getChildAt(it)) }.firstOrNull()
        else -> null
    }
}
