package com.allalix.fudaoagora.corev4.newui

import android.content.Context
import android.os.Looper
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.allalix.fudao.core.CoreManager
import com.allalix.fudao.core.IFudaoRTLog
import com.allalix.fudao.core.SdkConfig
import com.allalix.fudao.core.gateping.GateInfo
import com.allalix.fudao.core.gateping.IGate
import com.allalix.fudao.core.im.IMService
import com.allalix.fudao.im.IMContext
import com.allalix.fudao.im.data.IIMData
import com.allalix.fudao.im.data.MessageRecord
import com.allalix.fudao.im.data.SessionItem
import com.allalix.hfs.fudao.datasource.channel.api.VersionService
import com.allalix.hfs.fudao.datasource.channel.api_v1.ConfigService
import com.allalix.hfs.fudao.datasource.channel.cache.AdConfigCache
import com.allalix.hfs.fudao.datasource.channel.cache.impl.GlobalConfigCacheImpl
import com.allalix.hfs.fudao.datasource.channel.cache.impl.YxSpConfigCache
import com.allalix.hfs.fudao.datasource.net.core.ServiceFactory
import com.allalix.hfs.fudao.datasource.repositories.impl.ConfigRepository
import com.allalix.yxsp.YxSP
import com.google.protobuf.MessageLite
import com.quabetra.ResourceIds
import gen.ServiceOuterClass.Service
import io.reactivex.Flowable
import messaging.Control
import messaging.Message
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import scheduling.ClientInfo
import scheduling.Room
import standin.Seed
import standin.StandInServer
import standin.gate.Frame
import standin.gate.StandinGate
import java.lang.reflect.Proxy
import java.net.Socket

/**
 * The new interface's chat panel between the two sides of a class: the teacher's line goes over
 * the app's IM (started as FudaoInit starts it, on the stand-in gate) to the student's IM client,
 * and the student's answer shows in the teacher's panel.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
class NewUIChatTest {

    @Volatile
    private var imOnline = false
    private var gatePort = 0
    private val imGate = StandinGate({ token -> synchronized(StandInServer.store) { StandInServer.store.sessionByToken(token) != null } })

    @After
    fun tearDown() {
        CoreManager.disconnect()
        imGate.stop()
        StandInServer.gateAddress = null
    }

    @Test
    fun aChatLineEachWay() = with(NewUIClass()) {
        startImAsTheProgramDoes(this, context, yxSP)
        val classroom = open()
        val room = classroom.classSession.roomInfo
        classroom.findViewById<View>(ResourceIds.chatToolIv).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        val studentToken = synchronized(StandInServer.store) {
            StandInServer.store.openSession(StandInServer.store.findAccount(2, Seed.STUDENT_PHONE)!!).token
        }
        val student = PlainClient(gatePort)
        student.send(GATE, 1, gate.Base.Type.BH_Auth.number, gate.Auth.newBuilder().setToken(studentToken).build())
        student.next(gate.Base.Type.BH_AuthAck.number)
        student.send(IM, CONTROL, messaging.Base.Type.CTR_Auth.number, messaging.Auth.newBuilder().setToken(studentToken)
                .setUserInfo(Control.UserInfo.newBuilder().setName(room.studentAccount)).build())
        student.next(messaging.Base.Type.CTR_AuthAck.number)

        classroom.sendChat("同学好")
        val delivered = Message.MsgItem.parseFrom(student.next(MSG_ITEM).body)
        assertEquals(room.teacherAccount, delivered.fromUser)
        assertEquals("同学好", delivered.msgId)

        student.send(IM, MESSAGE, MSG_ITEM, Message.MsgItem.newBuilder().setFromUser(room.studentAccount)
                .setToUser(room.teacherAccount).setMsgId("老师好").setExtra("student-client-1").build())
        val messages = classroom.chatFragment.view!!.findViewById<RecyclerView>(ResourceIds.msgListRv)
        await("the student's answer in the chat") {
            (0 until messages.childCount).any {
                messages.getChildAt(it).findViewById<TextView>(ResourceIds.msgContentTv).text == "老师好"
            }
        }
        student.close()
    }

    @Suppress("UNCHECKED_CAST")
    private fun <T> unused(type: Class<T>): T =
            Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { _, _, _ -> throw UnsupportedOperationException() } as T

    /** FudaoInit's start of the realtime core and the IM for the logged-in user, against the stand-in gate. */
    private fun startImAsTheProgramDoes(app: NewUIClass, context: Context, yxSP: YxSP) {
        gatePort = imGate.start()
        StandInServer.gateAddress = "127.0.0.1:$gatePort"
        val cache = YxSpConfigCache(yxSP)
        val user = object : com.allalix.fudao.core.UserInfo {
            override fun isLoggedIn() = cache.isTeacher()
            override fun getUserId() = cache.userId.toString()
            override fun getUserName() = cache.account
            override fun getToken() = cache.token
        }
        val clientInfo = ClientInfo.newBuilder().setDevice(Room.Device.AndroidPad).setApp(Room.APP.Fudao)
                .setVersion("1.0.0").setDeviceId("robolectric").build()
        val configs = ConfigRepository(unused(VersionService::class.java), yxSP, GlobalConfigCacheImpl(yxSP),
                ServiceFactory.create(ConfigService::class.java), cache, unused(AdConfigCache::class.java))
        val gates = IGate { configs.loadTcpGateInfos().map { list -> list.map { GateInfo(it.gateId, it.address, it.audioAddr) } } }
        IMContext.data = object : IIMData {
            override fun getUserInfo(username: String) = Flowable.just(com.allalix.fudao.im.data.UserInfo("2", "", username))
            override fun getUserInfoFromServer(username: String) = getUserInfo(username)
            override fun queryMessages(sessionId: String, timestamp: Long, limit: Int, action: String) =
                    Flowable.just(emptyList<MessageRecord>())
            override fun querySessions(timestamp: Long, limit: Int) = Flowable.just(emptyList<SessionItem>())
        }
        val rtLog = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(IFudaoRTLog::class.java)) { _, method, _ ->
            if (method.name == "imLoginSucceeded") imOnline = true
            null
        } as IFudaoRTLog
        CoreManager.init(SdkConfig(context as android.app.Application, user, clientInfo, context.cacheDir.path, false), gates, rtLog)
        CoreManager.registerService(Service.IM, IMService)
        CoreManager.login()
        app.await("the IM online") { imOnline }
    }

    /** The student's IM, over a plain socket to the gate. */
    private class PlainClient(port: Int) {
        private val socket = Socket("127.0.0.1", port).apply { soTimeout = 10_000 }
        fun send(service: Int, group: Int, type: Int, message: MessageLite) =
                Frame.of(service, group, type, message).writeTo(socket.getOutputStream())

        fun next(type: Int): Frame {
            while (true) {
                val frame = Frame.readFrom(socket.getInputStream())
                if (frame.type == type) return frame
            }
        }

        fun close() = socket.close()
    }

    companion object {
        private val GATE = Service.Gate.number
        private val IM = Service.IM.number
        private val CONTROL = messaging.Base.Group.Control.number
        private val MESSAGE = messaging.Base.Group.Message.number
        private val MSG_ITEM = messaging.Base.Type.Msg_Item.number
    }
}
