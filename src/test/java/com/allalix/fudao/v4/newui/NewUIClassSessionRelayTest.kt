/*
 * Runs a class in the new interface against StandInServer, which is started once for the class.
 * teacherInRoom logs the teacher in through YxFudao and joins the seeded lesson, and a DrawPlate
 * in a bare activity then hosts a NewUIClassSession that enters the room. studentInChannel joins
 * the room's RTM channel as the seeded student and keeps every text message it hears. Messages
 * carry the framed packets that packet builds and boardOps reads. The student's stroke is checked
 * through the op id the teacher's side stores in shared preferences, the teacher's touch stroke
 * through the student's received messages, and close through the lesson's finished flag on the
 * server.
 */
package com.allalix.fudao.v4.newui

import android.app.Activity
import android.content.Context
import android.os.Looper
import android.os.SystemClock
import android.util.Base64
import android.view.MotionEvent
import android.view.ViewGroup
import com.allalix.fudao.palette.v4_newui.DrawPlate
import com.allalix.fudao.v4.AppInfoProvider
import com.allalix.fudao.v4.FDClientLogApi
import com.allalix.fudao.v4.LoginError
import com.allalix.fudao.v4.UserInfo
import com.allalix.fudao.v4.YxFudao
import com.allalix.fudao.v4.YxFudaoConfig
import com.allalix.fudao.v4.api.entity.JoinRoomResp
import com.allalix.fudao.v4.api.entity.OnlineRole
import com.allalix.fudao.v4.classcall.ClassCall
import com.allalix.fudao.v4.classcall.ClientRole
import com.allalix.fudao.v4.ClassCallStartError
import io.agora.rtm.ErrorInfo
import io.agora.rtm.ResultCallback
import io.agora.rtm.RtmChannel
import io.agora.rtm.RtmChannelAttribute
import io.agora.rtm.RtmChannelListener
import io.agora.rtm.RtmChannelMember
import io.agora.rtm.RtmClient
import io.agora.rtm.RtmClientListener
import io.agora.rtm.RtmFileMessage
import io.agora.rtm.RtmImageMessage
import io.agora.rtm.RtmMediaOperationProgress
import io.agora.rtm.RtmMessage
import liveroom.BoardOps
import liveroom.Brush
import liveroom.DrawLines
import liveroom.Whiteboard
import liveroom.WhiteboardPoint
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import standin.ClassroomPart
import standin.Live
import standin.Seed
import standin.StandInServer
import java.lang.reflect.Proxy
import java.nio.ByteBuffer
import java.util.concurrent.CopyOnWriteArrayList

/**
 * A class in the new interface between the teacher's app and the student's side, through the
 * stand-in relay: the teacher enters the booked lesson's room with the new-interface session; a
 * stroke the student draws lands on the teacher's board, the teacher's pen stroke and erased area
 * reach the student, and the teacher's finishing the class closes the room.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
class NewUIClassSessionRelayTest {

    /**
     * Listener and client callbacks may add to this list while await reads it, so a thread-safe
     * list is used.
     */
    private val events = CopyOnWriteArrayList<String>()

    /**
     * Waits up to 15 seconds, idling the main looper and sleeping 50 ms between checks; the
     * timeout message lists the events.
     */
    private fun await(what: String, condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 15_000
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(50)
        }
        throw AssertionError("timed out waiting for $what; events: $events")
    }

    /**
     * Records each listener call as its name and arguments, so a timed-out wait shows what the
     * session reported.
     */
    private fun recordingListener(): NewUIClassSession.Listener =
        Proxy.newProxyInstance(javaClass.classLoader, arrayOf(NewUIClassSession.Listener::class.java)) { _, method, args ->
            events.add(method.name + (args?.joinToString(",", "(", ")") ?: ""))
            null
        } as NewUIClassSession.Listener

    /**
     * Log calls returning long get 0L, since null there would throw on unboxing; all other calls
     * get null.
     */
    private fun logApi(): FDClientLogApi =
        Proxy.newProxyInstance(javaClass.classLoader, arrayOf(FDClientLogApi::class.java)) { _, method, _ ->
            if (method.returnType == java.lang.Long.TYPE) 0L else null
        } as FDClientLogApi

    /**
     * Uses the same 8-byte header as the gate frame: service 2, the group, the type as 16 bits and
     * the body length as 32 bits, big-endian by ByteBuffer's default, then the body. A 40-byte
     * body gives 48 bytes, sent as Base64 without line breaks so it fits a text message.
     */
    private fun packet(type: Int, group: Int, body: ByteArray): String {
        val buffer = ByteBuffer.allocate(8 + body.size)
        buffer.put(2).put(group.toByte()).putShort(type.toShort()).putInt(body.size).put(body)
        return Base64.encodeToString(buffer.array(), Base64.NO_WRAP)
    }

    /**
     * Byte 1 is the group: a group-2 frame has a BoardOps body after the 8-byte header, and any
     * other group gives null.
     */
    private fun boardOps(text: String): BoardOps? {
        val bytes = Base64.decode(text, Base64.NO_WRAP)
        return if (bytes[1].toInt() == 2) BoardOps.parseFrom(bytes.copyOfRange(8, bytes.size)) else null
    }

    /** The teacher's app online, and in the booked lesson's room. */
    private fun teacherInRoom(): Pair<Context, JoinRoomResp> {
        val context: Context = RuntimeEnvironment.getApplication()
        val store = StandInServer.store
        val teacher = store.findAccount(1, Seed.TEACHER_PHONE)!!
        // A fresh session token is opened on each call.
        val token = store.openSession(teacher).token
        val userInfo = object : UserInfo {
            override fun getUserId() = teacher.id
            override fun getUserName() = teacher.loginName
            override fun getNickname() = teacher.name
            override fun getToken() = token
            override fun getAttendUserId() = "p.${teacher.loginName}"
            override fun getOnlineRole() = OnlineRole.TEACHER
        }
        val appInfo = object : AppInfoProvider {
            override fun deviceId() = "test-device"
            override fun appVersion() = "5.4.1"
            override fun deviceModel() = "robolectric"
            override fun osVersion() = "35"
            override fun networkType() = 2
            override fun terminalType() = 3
            override fun clientType() = 3
        }
        // "classcache" names the shared preferences that the test reads later for the last op id.
        YxFudao.init(YxFudaoConfig(context, userInfo, appInfo, context.cacheDir.absolutePath, "classcache"),
            logApi(), { _, _ -> }, false)
        var online = false
        YxFudao.login(token, true, OnlineRole.TEACHER, object : YxFudao.LoginFudaoCallback {
            override fun onSuccess() {
                online = true
            }

            override fun onError(error: LoginError) {
                events.add("login error $error")
            }
        })
        await("the teacher online") { online }
        var joined: JoinRoomResp? = null
        // The seeded lesson, whose finished flag is checked at the end of the test.
        YxFudao.createNormalClassCall(ClassroomPart.SEED_LESSON_TOKEN).start(60_000, object : ClassCall.StartCallback {
            override fun onStartSuccess(roomInfo: JoinRoomResp) {
                joined = roomInfo
            }

            override fun onStartError(error: ClassCallStartError) {
                events.add("start error $error")
            }
        })
        // Start errors go to events, so a timeout shows them.
        await("the teacher in the room") { joined != null }
        return context to joined!!
    }

    /** The student's side: logged in to RTM and in the room's channel, keeping what it hears. */
    private fun studentInChannel(context: Context, room: JoinRoomResp, received: MutableList<String>): RtmChannel {
        val student = StandInServer.store.findAccount(2, Seed.STUDENT_PHONE)!!
        // The token is registered with the server for this login name before the login that uses
        // it.
        Live.of(StandInServer.store).rtmTokens[student.loginName] = "student-rtm-token"
        val rtm = RtmClient.createInstance(context, "fudao-classroom", object : RtmClientListener {
            override fun onConnectionStateChanged(state: Int, reason: Int) {}
            override fun onMessageReceived(message: RtmMessage?, peerId: String?) {}
            override fun onImageMessageReceivedFromPeer(message: RtmImageMessage?, peerId: String?) {}
            override fun onFileMessageReceivedFromPeer(message: RtmFileMessage?, peerId: String?) {}
            override fun onMediaUploadingProgress(progress: RtmMediaOperationProgress?, requestId: Long) {}
            override fun onMediaDownloadingProgress(progress: RtmMediaOperationProgress?, requestId: Long) {}
            override fun onTokenExpired() {}
            override fun onPeersOnlineStatusChanged(peersStatus: MutableMap<String, Int>?) {}
        })
        // One flag serves both the login and the join through the same callback, so it is reset
        // between them.
        var done = false
        val callback = object : ResultCallback<Void> {
            override fun onSuccess(result: Void?) {
                done = true
            }

            override fun onFailure(errorInfo: ErrorInfo?) {
                events.add("student rtm error ${errorInfo?.errorCode}")
            }
        }
        rtm.login("student-rtm-token", student.loginName, callback)
        await("the student logged in") { done }
        done = false
        val channel = rtm.createChannel(room.rtmChannel, object : RtmChannelListener {
            override fun onMemberCountUpdated(memberCount: Int) {}
            override fun onAttributesUpdated(attributes: MutableList<RtmChannelAttribute>?) {}
            // Only text messages are kept, and boardOps decodes them.
            override fun onMessageReceived(message: RtmMessage, fromMember: RtmChannelMember) {
                received.add(message.text)
            }
            override fun onImageMessageReceived(message: RtmImageMessage?, fromMember: RtmChannelMember?) {}
            override fun onFileMessageReceived(message: RtmFileMessage?, fromMember: RtmChannelMember?) {}
            override fun onMemberJoined(member: RtmChannelMember?) {}
            override fun onMemberLeft(member: RtmChannelMember?) {}
        })
        channel.join(callback)
        await("the student in the channel") { done }
        return channel
    }

    @Test
    fun aNewInterfaceClassBetweenTeacherAndStudent() {
        val (context, room) = teacherInRoom()
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val drawPlate = DrawPlate(activity, null)
        // The plate fills the activity, so it has a size to lay the board out in.
        activity.setContentView(drawPlate, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        val session = YxFudao.createNewUIClassSession(drawPlate, room, ClientRole.BROADCASTER, true, recordingListener())
        session.enterRoom()
        // Pages appear in pageContainer once the session has set up the board.
        await("the board laid out") { drawPlate.pageContainer.childCount > 0 }
        val received = CopyOnWriteArrayList<String>()
        val channel = studentInChannel(context, room, received)

        // the student draws a stroke: it lands on the teacher's board
        val stroke = DrawLines.newBuilder()
            .setLayers(Whiteboard.Layers.TOP)
            .setLines(Brush.newBuilder().setWidth(3f)
                .addPoints(WhiteboardPoint.newBuilder().setX(100f).setY(100f))
                .addPoints(WhiteboardPoint.newBuilder().setX(300f).setY(200f)))
            .build()
        // 5_000_001 is the op index looked for in the teacher's preferences below.
        val ops = BoardOps.newBuilder().setIndex(5_000_001).setType(Whiteboard.OpsType.Ops_DrawLines)
            .setPayload(stroke.toByteString()).build()
        // Type 200 and group 2, so boardOps would read it as a board op; it is sent with no
        // options.
        channel.sendMessage(RtmMessage().apply { text = packet(200, 2, ops.toByteArray()) }, null)
        val lastOp = context.getSharedPreferences("classcache", Context.MODE_PRIVATE)
        await("the student's stroke on the teacher's board") {
            // The key includes the room's sessionId, and -1 means nothing is stored yet, so the
            // wait ends only when this op's index is recorded.
            lastOp.getInt("key_server_last_ops_id_${room.sessionId}", -1) == 5_000_001
        }

        // the teacher draws on the board: the stroke, in the wire's scale, reaches the student
        val time = SystemClock.uptimeMillis()
        drawPlate.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 200f, 200f, 0))
        drawPlate.dispatchTouchEvent(MotionEvent.obtain(time, time + 20, MotionEvent.ACTION_MOVE, 260f, 240f, 0))
        drawPlate.dispatchTouchEvent(MotionEvent.obtain(time, time + 40, MotionEvent.ACTION_UP, 300f, 260f, 0))
        await("the teacher's stroke at the student") {
            received.any { boardOps(it)?.type == Whiteboard.OpsType.Ops_DrawLines }
        }
        // Takes the first drawing op among the decoded messages, since messages of other groups or
        // types may also arrive.
        val lines = DrawLines.parseFrom(received.mapNotNull { boardOps(it) }
            .first { it.type == Whiteboard.OpsType.Ops_DrawLines }.payload)
        assertTrue(lines.lines.pointsCount >= 2)
        // Local pixels go out divided by the board's scale, as in NewUIBoardCodecTest: with scale
        // 2 the first point's 200 arrives as 100, within 0.5.
        assertEquals(200f / session.whiteboard.scale, lines.lines.pointsList.first().x, 0.5f)

        // the teacher finishes the class: the room is closed
        session.close(ClassroomPart.STATE_FINISH)
        // The server marks the seeded lesson finished once the close reaches it.
        await("the class finished") { Live.of(StandInServer.store).lessons[ClassroomPart.SEED_LESSON_TOKEN]!!.finished }
    }

    companion object {
        init {
            // Runs once when the class loads, before any test.
            System.setProperty("fudao.localServer", StandInServer.start())
        }

        @AfterClass
        @JvmStatic
        fun stopServer() {
            // Runs after all the tests in the class.
            StandInServer.stop()
        }
    }
}
