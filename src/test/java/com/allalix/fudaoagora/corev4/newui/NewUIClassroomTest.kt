package com.allalix.fudaoagora.corev4.newui

import android.content.Context
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.ListView
import com.allalix.fudao.palette.v4_newui.DrawPlate
import com.allalix.fudaoagora.corev4.fudao.FudaoActivity
import com.allalix.fudaoagora.corev4.newui.fudao.NewUIFudaoActivity
import com.allalix.fudaoagora.corev4.newui.view.RightContainerView
import com.quabetra.ResourceIds
import io.agora.rtm.RtmMessage
import liveroom.BoardOps
import liveroom.Brush
import liveroom.DrawLines
import liveroom.Whiteboard
import liveroom.WhiteboardPoint
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import java.util.concurrent.CopyOnWriteArrayList

/**
 * A class entered from the teacher's way in (FdClassApi) with the new interface chosen
 * (key_new_ui_entrance): the launcher opens NewUIFudaoActivity; its whiteboard and the student's
 * side exchange strokes through the relay, its page miniatures list the board's pages, its chat
 * panel opens; without the choice the old classroom opens.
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

        // the student draws a stroke: it lands on the teacher's board
        val received = CopyOnWriteArrayList<String>()
        val room = classroom.classSession.roomInfo
        val channel = studentInChannel(context, room.rtmChannel, received)
        val stroke = DrawLines.newBuilder()
            .setLayers(Whiteboard.Layers.TOP)
            .setLines(Brush.newBuilder().setWidth(3f)
                .addPoints(WhiteboardPoint.newBuilder().setX(100f).setY(100f))
                .addPoints(WhiteboardPoint.newBuilder().setX(300f).setY(200f)))
            .build()
        val ops = BoardOps.newBuilder().setIndex(5_000_001).setType(Whiteboard.OpsType.Ops_DrawLines)
            .setPayload(stroke.toByteString()).build()
        channel.sendMessage(RtmMessage().apply { text = packet(200, 2, ops.toByteArray()) }, null)
        val lastOp = context.getSharedPreferences("classcache", Context.MODE_PRIVATE)
        await("the student's stroke on the teacher's board") {
            lastOp.getInt("key_server_last_ops_id_${room.sessionId}", -1) == 5_000_001
        }

        // the teacher draws on the new interface's board: the stroke reaches the student
        val time = SystemClock.uptimeMillis()
        drawPlate.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 200f, 200f, 0))
        drawPlate.dispatchTouchEvent(MotionEvent.obtain(time, time + 20, MotionEvent.ACTION_MOVE, 260f, 240f, 0))
        drawPlate.dispatchTouchEvent(MotionEvent.obtain(time, time + 40, MotionEvent.ACTION_UP, 300f, 260f, 0))
        await("the teacher's stroke at the student") {
            received.any { boardOps(it)?.type == Whiteboard.OpsType.Ops_DrawLines }
        }

        // the page miniatures list the board's pages, and a tap goes to the page
        classroom.pageMiniatureTool.getView()!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val list = ShadowDialog.getLatestDialog().findViewById<ListView>(android.R.id.list)
            ?: findList(ShadowDialog.getLatestDialog().window!!.decorView)
        assertTrue(list.adapter.count >= 1)
        list.performItemClick(list, 0, 0)
        assertTrue(!ShadowDialog.getLatestDialog().isShowing)

        // the chat panel opens in the right container
        classroom.findViewById<View>(ResourceIds.chatToolIv).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(View.VISIBLE, classroom.findViewById<RightContainerView>(ResourceIds.rightContainer).visibility)
        assertTrue(classroom.chatFragment.isAdded && !classroom.chatFragment.isHidden)

        // leaving the class leaves the room
        classroom.leaveFudao()
        assertTrue(classroom.isFinishing)

        // without the choice the way in opens the old classroom
        assertEquals(FudaoActivity::class.java.name, enter(false).component!!.className)
    }

    private fun findList(view: View): ListView =
        if (view is ListView) view
        else (0 until (view as android.view.ViewGroup).childCount).asSequence()
            .mapNotNull { runCatching { findList(view.getChildAt(it)) }.getOrNull() }.first()
}
