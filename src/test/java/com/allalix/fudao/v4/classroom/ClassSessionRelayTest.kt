package com.allalix.fudao.v4.classroom

import android.app.Activity
import android.content.Context
import android.os.Looper
import android.os.SystemClock
import android.util.Base64
import android.view.MotionEvent
import android.view.ViewGroup
import com.allalix.fudao.palette.v4.DrawPlate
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
import com.allalix.fudao.v4.ClassCallStartErrorCode
import com.allalix.fudao.v4.RTMConnectedState
import io.agora.rtm.ErrorInfo
import io.agora.rtm.LocalInvitation
import io.agora.rtm.RemoteInvitation
import io.agora.rtm.RtmCallEventListener
import io.agora.rtm.ResultCallback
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
import liveroom.JoinRoomNotify
import liveroom.Whiteboard
import liveroom.WhiteboardPoint
import org.junit.AfterClass
import org.junit.FixMethodOrder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.junit.runners.MethodSorters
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
 * A class between the app on the teacher's side and the student's side, through the stand-in
 * relay: the teacher goes online, enters the booked lesson's room and opens the class; the
 * student's joining reaches the teacher, a stroke the student draws lands on the teacher's board,
 * a stroke the teacher draws on the board reaches the student, and the teacher's finishing the
 * class closes the room for the student. Entering is refused for an unknown room and before the
 * lesson's time, and a second login of the same user elsewhere kicks the first out. A student's
 * question call rings on the teacher's side, which creates the lesson and enters its room.
 */
@RunWith(RobolectricTestRunner::class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
class ClassSessionRelayTest {

    private val events = CopyOnWriteArrayList<String>()

    private fun await(what: String, condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 15_000
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(50)
        }
        throw AssertionError("timed out waiting for $what; events: $events")
    }

    /** The session listener: records the callbacks it gets. */
    private fun recordingListener(): ClassSession.Listener =
        Proxy.newProxyInstance(javaClass.classLoader, arrayOf(ClassSession.Listener::class.java)) { _, method, args ->
            events.add(method.name + (args?.joinToString(",", "(", ")") ?: ""))
            null
        } as ClassSession.Listener

    private fun logApi(): FDClientLogApi =
        Proxy.newProxyInstance(javaClass.classLoader, arrayOf(FDClientLogApi::class.java)) { _, method, _ ->
            if (method.returnType == java.lang.Long.TYPE) 0L else null
        } as FDClientLogApi

    private fun packet(type: Int, group: Int, body: ByteArray): String {
        val buffer = ByteBuffer.allocate(8 + body.size)
        buffer.put(2).put(group.toByte()).putShort(type.toShort()).putInt(body.size).put(body)
        return Base64.encodeToString(buffer.array(), Base64.NO_WRAP)
    }

    /** The teacher's app, online: YxFudao set up and logged in through the stand-in. */
    private fun teacherOnline(): Context {
        val context: Context = RuntimeEnvironment.getApplication()
        val store = StandInServer.store
        val teacher = store.findAccount(1, Seed.TEACHER_PHONE)!!
        val teacherToken = teacherToken ?: store.openSession(teacher).token.also { teacherToken = it }
        val userInfo = object : UserInfo {
            override fun getUserId() = teacher.id
            override fun getUserName() = teacher.loginName
            override fun getToken() = teacherToken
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
        YxFudao.init(YxFudaoConfig(context, userInfo, appInfo, context.cacheDir.absolutePath, "classcache"),
            logApi(), { _, _ -> }, false)

        var online = false
        YxFudao.login(teacherToken, true, OnlineRole.TEACHER, object : YxFudao.LoginFudaoCallback {
            override fun onSuccess() {
                online = true
            }

            override fun onError(error: LoginError) {
                events.add("login error $error")
            }
        })
        await("the teacher online") { online }
        return context
    }

    private fun startCall(lessonToken: String): Pair<JoinRoomResp?, ClassCallStartError?> {
        var joined: JoinRoomResp? = null
        var failed: ClassCallStartError? = null
        YxFudao.createNormalClassCall(lessonToken).start(60_000, object : ClassCall.StartCallback {
            override fun onStartSuccess(roomInfo: JoinRoomResp) {
                joined = roomInfo
            }

            override fun onStartError(error: ClassCallStartError) {
                failed = error
            }
        })
        await("the call's result") { joined != null || failed != null }
        return joined to failed
    }

    @Test
    fun aClassBetweenTeacherAndStudent() {
        val context = teacherOnline()
        val store = StandInServer.store
        val live = Live.of(store)
        val student = store.findAccount(2, Seed.STUDENT_PHONE)!!

        val room = startCall(ClassroomPart.SEED_LESSON_TOKEN).first!!
        assertEquals(student.loginName, room.lessonInfo.studentUsername)

        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val drawPlate = DrawPlate(activity, null)
        activity.setContentView(drawPlate, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        val session = YxFudao.createClassSession(drawPlate, room, ClientRole.BROADCASTER, true, recordingListener())
        session.start()
        await("the board laid out") { drawPlate.pageContainer.childCount > 0 }

        // the student's side: logs in to RTM and joins the room's channel
        live.rtmTokens[student.loginName] = "student-rtm-token"
        val received = CopyOnWriteArrayList<String>()
        val studentRtm = RtmClient.createInstance(context, "fudao-classroom", object : RtmClientListener {
            override fun onConnectionStateChanged(state: Int, reason: Int) {}
            override fun onMessageReceived(message: RtmMessage?, peerId: String?) {}
            override fun onImageMessageReceivedFromPeer(message: RtmImageMessage?, peerId: String?) {}
            override fun onFileMessageReceivedFromPeer(message: RtmFileMessage?, peerId: String?) {}
            override fun onMediaUploadingProgress(progress: RtmMediaOperationProgress?, requestId: Long) {}
            override fun onMediaDownloadingProgress(progress: RtmMediaOperationProgress?, requestId: Long) {}
            override fun onTokenExpired() {}
            override fun onPeersOnlineStatusChanged(peersStatus: MutableMap<String, Int>?) {}
        })
        var studentIn = false
        val done = object : ResultCallback<Void> {
            override fun onSuccess(result: Void?) {
                studentIn = true
            }

            override fun onFailure(errorInfo: ErrorInfo?) {
                events.add("student rtm error ${errorInfo?.errorCode}")
            }
        }
        studentRtm.login("student-rtm-token", student.loginName, done)
        await("the student logged in") { studentIn }
        studentIn = false
        val channel = studentRtm.createChannel(room.rtmChannel, object : RtmChannelListener {
            override fun onMemberCountUpdated(memberCount: Int) {}
            override fun onAttributesUpdated(attributes: MutableList<RtmChannelAttribute>?) {}
            override fun onMessageReceived(message: RtmMessage, fromMember: RtmChannelMember) {
                received.add(message.text)
            }
            override fun onImageMessageReceived(message: RtmImageMessage?, fromMember: RtmChannelMember?) {}
            override fun onFileMessageReceived(message: RtmFileMessage?, fromMember: RtmChannelMember?) {}
            override fun onMemberJoined(member: RtmChannelMember?) {}
            override fun onMemberLeft(member: RtmChannelMember?) {}
        })
        channel.join(done)
        await("the student in the channel") { studentIn }

        // the student announces itself: the teacher's class hears of the joining
        channel.sendMessage(RtmMessage().apply {
            text = packet(103, 1, JoinRoomNotify.newBuilder().setRoomId(student.loginName).build().toByteArray())
        }, null)
        await("the teacher told of the student's joining") { events.any { it.startsWith("onJoinRoomNotify") } }

        // the student draws a stroke: it lands on the teacher's board
        val stroke = DrawLines.newBuilder()
            .setLayers(Whiteboard.Layers.TOP)
            .setLines(Brush.newBuilder().setWidth(3f)
                .addPoints(WhiteboardPoint.newBuilder().setX(100f).setY(100f))
                .addPoints(WhiteboardPoint.newBuilder().setX(300f).setY(200f)))
            .build()
        val ops = BoardOps.newBuilder().setIndex(1_000_001).setType(Whiteboard.OpsType.Ops_DrawLines)
            .setPayload(stroke.toByteString()).build()
        channel.sendMessage(RtmMessage().apply { text = packet(200, 2, ops.toByteArray()) }, null)
        val lastOp = context.getSharedPreferences("classcache", Context.MODE_PRIVATE)
        await("the student's stroke on the teacher's board") {
            lastOp.getInt("key_server_last_ops_id_${room.sessionId}", -1) == 1_000_001
        }

        // the teacher draws on the board: the stroke reaches the student
        val time = SystemClock.uptimeMillis()
        drawPlate.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 200f, 200f, 0))
        drawPlate.dispatchTouchEvent(MotionEvent.obtain(time, time + 20, MotionEvent.ACTION_MOVE, 260f, 240f, 0))
        drawPlate.dispatchTouchEvent(MotionEvent.obtain(time, time + 40, MotionEvent.ACTION_UP, 300f, 260f, 0))
        await("the teacher's stroke at the student") {
            received.any { text ->
                val bytes = Base64.decode(text, Base64.NO_WRAP)
                bytes[1].toInt() == 2 && BoardOps.parseFrom(bytes.copyOfRange(8, bytes.size)).type == Whiteboard.OpsType.Ops_DrawLines
            }
        }

        // the teacher finishes the class: the room is closed for the student
        session.close(ClassroomPart.STATE_FINISH)
        await("the class finished") { live.lessons[ClassroomPart.SEED_LESSON_TOKEN]!!.finished }
        assertTrue(live.rooms.values.single().lesson.finished)
    }

    @Test
    fun bTheTeacherTakesAStudentsQuestionCall() {
        val context = teacherOnline()
        val store = StandInServer.store
        val teacher = store.findAccount(1, Seed.TEACHER_PHONE)!!
        val student = store.findAccount(2, Seed.STUDENT_PHONE)!!
        var callFrom: String? = null
        var joined: JoinRoomResp? = null
        YxFudao.registerDialListener(object : YxFudao.OnReceiveDialListener {
            override fun onReceiveDial(call: ClassCall, userName: String?) {
                callFrom = userName
                call.start(60_000, object : ClassCall.StartCallback {
                    override fun onStartSuccess(roomInfo: JoinRoomResp) {
                        joined = roomInfo
                    }

                    override fun onStartError(error: ClassCallStartError) {
                        events.add("accept error $error")
                    }
                })
            }

            override fun onCallError(call: ClassCall, error: ClassCallStartError) {
                events.add("call error $error")
            }
        })

        // the student's side calls the teacher
        Live.of(store).rtmTokens[student.loginName] = "student-rtm-token"
        val studentRtm = RtmClient.createInstance(context, "fudao-classroom", object : RtmClientListener {
            override fun onConnectionStateChanged(state: Int, reason: Int) {}
            override fun onMessageReceived(message: RtmMessage?, peerId: String?) {}
            override fun onImageMessageReceivedFromPeer(message: RtmImageMessage?, peerId: String?) {}
            override fun onFileMessageReceivedFromPeer(message: RtmFileMessage?, peerId: String?) {}
            override fun onMediaUploadingProgress(progress: RtmMediaOperationProgress?, requestId: Long) {}
            override fun onMediaDownloadingProgress(progress: RtmMediaOperationProgress?, requestId: Long) {}
            override fun onTokenExpired() {}
            override fun onPeersOnlineStatusChanged(peersStatus: MutableMap<String, Int>?) {}
        })
        var answer: String? = null
        studentRtm.rtmCallManager.setEventListener(object : RtmCallEventListener {
            override fun onLocalInvitationReceivedByPeer(invitation: LocalInvitation?) {}
            override fun onLocalInvitationAccepted(invitation: LocalInvitation?, response: String?) {
                answer = String(Base64.decode(response, Base64.NO_WRAP))
            }
            override fun onLocalInvitationRefused(invitation: LocalInvitation?, response: String?) {}
            override fun onLocalInvitationCanceled(invitation: LocalInvitation?) {}
            override fun onLocalInvitationFailure(invitation: LocalInvitation?, errorCode: Int) {
                events.add("invitation failed $errorCode")
            }
            override fun onRemoteInvitationReceived(invitation: RemoteInvitation) {}
            override fun onRemoteInvitationAccepted(invitation: RemoteInvitation?) {}
            override fun onRemoteInvitationRefused(invitation: RemoteInvitation?) {}
            override fun onRemoteInvitationCanceled(invitation: RemoteInvitation?) {}
            override fun onRemoteInvitationFailure(invitation: RemoteInvitation?, errorCode: Int) {}
        })
        var loggedIn = false
        studentRtm.login("student-rtm-token", student.loginName, object : ResultCallback<Void> {
            override fun onSuccess(result: Void?) {
                loggedIn = true
            }

            override fun onFailure(errorInfo: ErrorInfo?) {}
        })
        await("the student logged in") { loggedIn }
        val invitation = studentRtm.rtmCallManager.createLocalInvitation(teacher.loginName)
        invitation.content = Base64.encodeToString("{\"userId\":\"${student.loginName}\",\"realname\":\"${student.name}\"}".toByteArray(), Base64.NO_WRAP)
        studentRtm.rtmCallManager.sendLocalInvitation(invitation, null)

        // the teacher's app rings, takes the call, creates the lesson and enters its room
        await("the teacher in the question lesson's room") { joined != null }
        assertEquals(student.name, callFrom)
        assertEquals(ClassroomPart.LESSON_QA, joined!!.lessonInfo.lessonType)
        assertEquals(student.loginName, joined!!.lessonInfo.studentUsername)
        // and the student's side got the lesson to enter
        await("the student answered") { answer != null }
        assertTrue(answer!!.contains(joined!!.lessonToken))
    }

    @Test
    fun cJoiningIsRefusedForAnUnknownRoomOrOutsideTheLesson() {
        teacherOnline()
        val store = StandInServer.store
        val teacher = store.findAccount(1, Seed.TEACHER_PHONE)!!
        val student = store.findAccount(2, Seed.STUDENT_PHONE)!!

        val unknown = startCall("no-such-lesson").second!!
        assertEquals(ClassCallStartErrorCode.ROOM_NOT_EXIST, unknown.errorCode)
        assertEquals(ClassCallStartErrorCode.JOIN_ROOM_ERROR.code + 5001, unknown.reason)

        val later = Live.of(store).addLesson(teacher.id, student.id, store.clock() + 3 * 3600_000L,
            store.clock() + 4 * 3600_000L, ClassroomPart.LESSON_FORMAL)
        val early = startCall(later.token).second!!
        assertEquals(ClassCallStartErrorCode.ROOM_TIME_ERROR, early.errorCode)
        assertEquals(ClassCallStartErrorCode.JOIN_ROOM_ERROR.code + 5003, early.reason)
    }

    @Test
    fun dASecondLoginElsewhereKicksTheFirstOut() {
        val context = teacherOnline()
        val states = CopyOnWriteArrayList<RTMConnectedState>()
        YxFudao.observeConnectionState { states.add(it) }
        val teacher = StandInServer.store.findAccount(1, Seed.TEACHER_PHONE)!!
        val rtmToken = Live.of(StandInServer.store).rtmTokens[teacher.loginName]!!
        RtmClient.createInstance(context, "fudao-classroom", object : RtmClientListener {
            override fun onConnectionStateChanged(state: Int, reason: Int) {}
            override fun onMessageReceived(message: RtmMessage?, peerId: String?) {}
            override fun onImageMessageReceivedFromPeer(message: RtmImageMessage?, peerId: String?) {}
            override fun onFileMessageReceivedFromPeer(message: RtmFileMessage?, peerId: String?) {}
            override fun onMediaUploadingProgress(progress: RtmMediaOperationProgress?, requestId: Long) {}
            override fun onMediaDownloadingProgress(progress: RtmMediaOperationProgress?, requestId: Long) {}
            override fun onTokenExpired() {}
            override fun onPeersOnlineStatusChanged(peersStatus: MutableMap<String, Int>?) {}
        }).login(rtmToken, teacher.loginName, null)
        await("the first login kicked out") { RTMConnectedState.KICK_OUT in states }
    }

    companion object {
        private var teacherToken: String? = null

        init {
            System.setProperty("fudao.localServer", StandInServer.start())
        }

        @AfterClass
        @JvmStatic
        fun stopServer() {
            StandInServer.stop()
        }
    }
}
