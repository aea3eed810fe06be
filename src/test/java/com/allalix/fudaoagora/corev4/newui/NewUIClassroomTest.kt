package com.allalix.fudaoagora.corev4.newui

import android.content.Context
import android.os.Looper
import android.os.SystemClock
import android.util.Base64
import android.view.MotionEvent
import android.view.View
import android.widget.ListView
import com.allalix.fudao.log.EventCollector
import com.allalix.hfs.fudao.datasource.channel.api_v1.ClassroomTempService
import com.allalix.hfs.fudao.datasource.channel.api_v1.ConfigService
import com.allalix.hfs.fudao.datasource.channel.api_v1.PlaybacksService
import com.allalix.hfs.fudao.datasource.channel.api_v1.SliderVerificationService
import com.allalix.hfs.fudao.datasource.channel.api_v1.StudentService
import com.allalix.hfs.fudao.datasource.channel.api_v1.UserCenterService
import com.allalix.hfs.fudao.datasource.channel.api_v1.UsersService
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.WeChatService
import com.allalix.hfs.fudao.datasource.channel.api_v2.PlaybackV2Service
import com.allalix.hfs.fudao.datasource.channel.cache.UserInfoCache
import com.allalix.hfs.fudao.datasource.channel.cache.impl.YxSpConfigCache
import com.allalix.hfs.fudao.datasource.net.core.ServiceFactory
import com.allalix.hfs.fudao.datasource.repositories.ClassroomDataSource
import com.allalix.hfs.fudao.datasource.repositories.impl.ClassroomRepository
import com.allalix.hfs.fudao.datasource.repositories.impl.UserRepository
import com.allalix.base.YxBaseActivity
import com.allalix.fudao.api.fudao.ClassBasicInfo
import com.allalix.fudao.palette.v4_newui.DrawPlate
import com.allalix.fudao.v4.AppInfoProvider
import com.allalix.fudao.v4.FDClientLogApi
import com.allalix.fudao.v4.LoginError
import com.allalix.fudao.v4.UserInfo
import com.allalix.fudao.v4.YxFudao
import com.allalix.fudao.v4.YxFudaoConfig
import com.allalix.fudao.v4.api.entity.OnlineRole
import com.allalix.fudaoagora.FdClassApiImpl
import com.allalix.fudaoagora.corev4.fudao.FudaoActivity
import com.allalix.fudaoagora.corev4.newui.fudao.NewUIFudaoActivity
import com.allalix.fudaoagora.corev4.newui.view.RightContainerView
import com.allalix.hfs.fudao.datasource.AppInfo
import com.allalix.hfs.fudao.datasource.Device
import com.allalix.hfs.fudao.datasource.DeviceType
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.requ.LoginParam
import com.allalix.hfs.fudao.datasource.di.DataSourceKodeinHolder
import com.allalix.hfs.fudao.datasource.net.core.NetConfig
import com.allalix.yxsp.YxSP
import com.quabetra.ResourceIds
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
import org.kodein.di.Kodein
import org.kodein.di.direct
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance
import org.kodein.di.generic.singleton
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import standin.ClassroomPart
import standin.Live
import standin.Seed
import standin.StandInServer
import java.lang.reflect.Proxy
import java.nio.ByteBuffer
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

    private fun packet(type: Int, group: Int, body: ByteArray): String {
        val buffer = ByteBuffer.allocate(8 + body.size)
        buffer.put(2).put(group.toByte()).putShort(type.toShort()).putInt(body.size).put(body)
        return Base64.encodeToString(buffer.array(), Base64.NO_WRAP)
    }

    private fun boardOps(text: String): BoardOps? {
        val bytes = Base64.decode(text, Base64.NO_WRAP)
        return if (bytes[1].toInt() == 2) BoardOps.parseFrom(bytes.copyOfRange(8, bytes.size)) else null
    }

    /** The teacher logged in to the app (the user cache) and to the class system, as FudaoInit does. */
    private fun teacherLoggedIn(context: Context): YxSP {
        val yxSP = YxSP.getSharedPreferences(context, "newui-test", Context.MODE_PRIVATE)
        EventCollector.init2(context, false) // as FudaoApplication does
        DataSourceKodeinHolder.module.baseKodein = Kodein {
            bind<YxSP>() with singleton { yxSP }
            bind<UserInfoCache>() with singleton { YxSpConfigCache(yxSP) }
            bind<ClassroomDataSource>() with singleton { ClassroomRepository(ServiceFactory.create(ClassroomTempService::class.java)) }
        }
        NetConfig.initialize(context, AppInfo("com.allalix.fudao", "pad", Device.PAD, "1", 1, DeviceType.ANDROID_PAD))
        NetConfig.clearCookies()
        val users = UserRepository(ServiceFactory.create(StudentService::class.java), ServiceFactory.create(PlaybacksService::class.java),
                ServiceFactory.create(PlaybackV2Service::class.java), ServiceFactory.create(UsersService::class.java),
                ServiceFactory.create(SliderVerificationService::class.java), YxSpConfigCache(yxSP).apply { clearUserInfo() },
                ServiceFactory.create(UserCenterService::class.java), ServiceFactory.create(WeChatService::class.java),
                ServiceFactory.create(ConfigService::class.java))
        assertTrue(users.login(LoginParam(1, Seed.TEACHER_PHONE, Seed.PASSWORD)).blockingFirst().data!!)
        val teacher = StandInServer.store.findAccount(1, Seed.TEACHER_PHONE)!!
        val token = StandInServer.store.openSession(teacher).token
        val userInfo = object : UserInfo {
            override fun getUserId() = teacher.id
            override fun getUserName() = teacher.loginName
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
        val logApi = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(FDClientLogApi::class.java)) { _, method, _ ->
            if (method.returnType == java.lang.Long.TYPE) 0L else null
        } as FDClientLogApi
        YxFudao.init(YxFudaoConfig(context, userInfo, appInfo, context.cacheDir.absolutePath, "classcache"), logApi, { _, _ -> }, false)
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
        return yxSP
    }

    /** The student's side: logged in to RTM and in the room's channel, keeping what it hears. */
    private fun studentInChannel(context: Context, rtmChannel: String, received: MutableList<String>): RtmChannel {
        val student = StandInServer.store.findAccount(2, Seed.STUDENT_PHONE)!!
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
        val channel = rtm.createChannel(rtmChannel, object : RtmChannelListener {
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
        channel.join(callback)
        await("the student in the channel") { done }
        return channel
    }

    @Test
    fun aClassEnteredWithTheNewInterfaceChosen() {
        val context: Context = RuntimeEnvironment.getApplication()
        val yxSP = teacherLoggedIn(context)
        val host = Robolectric.buildActivity(YxBaseActivity::class.java).setup().get()
        val store = StandInServer.store
        val booked = Live.of(store).addLesson(store.findAccount(1, Seed.TEACHER_PHONE)!!.id,
            store.findAccount(2, Seed.STUDENT_PHONE)!!.id, store.clock(), store.clock() + 3_600_000L, ClassroomPart.LESSON_FORMAL)
        val lesson = ClassBasicInfo(lessonKey = booked.token)

        // the new interface chosen in the old classroom's switch: the way in opens the new one
        yxSP.putBoolean("key_new_ui_entrance", true)
        FdClassApiImpl().cancelClass(lesson, host)
        var started = shadowOf(host).nextStartedActivity
        await("the classroom started") {
            started = started ?: shadowOf(host).nextStartedActivity
            started != null
        }
        assertEquals(NewUIFudaoActivity::class.java.name, started!!.component!!.className)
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
        yxSP.putBoolean("key_new_ui_entrance", false)
        FdClassApiImpl().cancelClass(lesson, host)
        started = null
        await("the old classroom started") {
            started = started ?: shadowOf(host).nextStartedActivity
            started != null
        }
        assertEquals(FudaoActivity::class.java.name, started!!.component!!.className)
    }

    private fun findList(view: View): ListView =
        if (view is ListView) view
        else (0 until (view as android.view.ViewGroup).childCount).asSequence()
            .mapNotNull { runCatching { findList(view.getChildAt(it)) }.getOrNull() }.first()

    companion object {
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
