/*
 * Runs the realtime core end to end on the Robolectric application. StandInServer and a
 * StandinGate are started, then a UserRepository login fills the YxSP cache, then
 * startCoreAsTheProgramDoes builds the user, client info, gate list and IM data from that cache
 * before CoreManager.init, IM registration and CoreManager.login. RtLog, Events and the
 * connection-status listener keep the core's callbacks in thread-safe fields, which await polls
 * while idling the main looper. A PlainClient speaks raw frames as the teacher, and db runs every
 * IMRepository query on one worker thread. The test covers a send, a reply, read notices both
 * ways, a kick-out and a fresh login.
 */
package com.allalix.fudao.core

import android.content.Context
import android.os.Looper
import com.allalix.fudao.core.gateping.GateInfo
import com.allalix.fudao.core.gateping.IGate
import com.allalix.fudao.core.im.ChatManager
import com.allalix.fudao.core.im.IMService
import com.allalix.fudao.core.im.OnIMConnectionStatusListener
import com.allalix.fudao.core.im.OnMessageListener
import com.allalix.fudao.im.IMContext
import com.allalix.fudao.im.IMRepository
import com.allalix.fudao.im.data.IIMData
import com.allalix.fudao.im.data.MessageItem
import com.allalix.fudao.im.data.MessageRecord
import com.allalix.fudao.im.data.MessageStatus
import com.allalix.fudao.im.data.SessionItem
import com.allalix.hfs.fudao.datasource.AppInfo
import com.allalix.hfs.fudao.datasource.Device
import com.allalix.hfs.fudao.datasource.DeviceType
import com.allalix.hfs.fudao.datasource.channel.api.VersionService
import com.allalix.hfs.fudao.datasource.channel.api_v1.ConfigService
import com.allalix.hfs.fudao.datasource.channel.api_v1.PlaybacksService
import com.allalix.hfs.fudao.datasource.channel.api_v1.SliderVerificationService
import com.allalix.hfs.fudao.datasource.channel.api_v1.StudentService
import com.allalix.hfs.fudao.datasource.channel.api_v1.UserCenterService
import com.allalix.hfs.fudao.datasource.channel.api_v1.UsersService
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.requ.LoginParam
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.WeChatService
import com.allalix.hfs.fudao.datasource.channel.api_v2.PlaybackV2Service
import com.allalix.hfs.fudao.datasource.channel.cache.AdConfigCache
import com.allalix.hfs.fudao.datasource.channel.cache.impl.GlobalConfigCacheImpl
import com.allalix.hfs.fudao.datasource.channel.cache.impl.YxSpConfigCache
import com.allalix.hfs.fudao.datasource.di.DataSourceKodeinHolder
import com.allalix.hfs.fudao.datasource.net.core.NetConfig
import com.allalix.hfs.fudao.datasource.net.core.ServiceFactory
import com.allalix.hfs.fudao.datasource.repositories.impl.ConfigRepository
import com.allalix.hfs.fudao.datasource.repositories.impl.UserRepository
import com.allalix.yxsp.YxSP
import com.google.protobuf.MessageLite
import gen.ServiceOuterClass.Service
import io.reactivex.Flowable
import messaging.Control
import messaging.Message
import messaging.MsgRead
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.kodein.di.Kodein
import org.kodein.di.generic.bind
import org.kodein.di.generic.singleton
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import scheduling.ClientInfo
import scheduling.Room
import standin.Seed
import standin.StandInServer
import standin.gate.Frame
import standin.gate.StandinGate
import java.lang.reflect.Proxy
import java.net.Socket
import java.util.concurrent.Callable
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicInteger

/**
 * The realtime core as the program starts it after login (FudaoInit: CoreManager.init with the
 * logged-in user, the IM service registered, CoreManager.login), against the stand-in server and
 * gate; the teacher on the other side talks to the gate over a plain socket.
 */
@RunWith(RobolectricTestRunner::class)
class CoreImOverGateTest {

    /**
     * Counts only auth successes, IM logins and kick-outs, in atomics so that the polling test
     * thread sees counts written by whichever thread delivers a callback; every other callback is
     * ignored.
     */
    private class RtLog : IFudaoRTLog {
        val authSuccess = AtomicInteger()
        val imLogins = AtomicInteger()
        val kickouts = AtomicInteger()
        override fun onGatesPinged(gateList: String) {}
        override fun onAllGatesUnreachable() {}
        override fun authSuccess() { authSuccess.incrementAndGet() }
        override fun authFail(code: Int, msg: String, token: String) {}
        override fun kickout() { kickouts.incrementAndGet() }
        override fun logEvent(type: String, content: String) {}
        override fun imLoginSucceeded() { imLogins.incrementAndGet() }
        override fun imLoginFailed(error: String, reqId: String) {}
        override fun imKickedOut() {}
    }

    /**
     * Copy-on-write lists let the test scan them while callbacks may still append. onMessageSent
     * fills incoming, which the test uses for the teacher's answer; onMessagesReceived fills
     * readBySender and onMessagesDeleted fills removed.
     */
    private class Events : OnMessageListener {
        val incoming = CopyOnWriteArrayList<MessageItem>()
        val readBySender = CopyOnWriteArrayList<MessageItem>()
        val removed = CopyOnWriteArrayList<String>()
        override fun onMessageSent(message: MessageItem) { incoming += message }
        override fun onMessagesReceived(messages: List<MessageItem>) { readBySender += messages }
        override fun onMessagesDeleted(messages: List<String>) { removed += messages }
        override fun onMessageReceived(message: MessageItem) {}
        override fun onHistoryLoaded(messages: List<MessageItem>, more: Int) {}
    }

    /** A client of the gate over a plain socket, speaking the frame. */
    private class PlainClient(port: Int) {
        /**
         * The 10 s read timeout makes a missing frame fail the test with an exception instead of
         * blocking it forever.
         */
        private val socket = Socket("127.0.0.1", port).apply { soTimeout = 10_000 }
        fun send(service: Int, group: Int, type: Int, message: MessageLite) =
                Frame.of(service, group, type, message).writeTo(socket.getOutputStream())

        /** The next frame of [type], skipping others. */
        fun next(type: Int): Frame {
            // Frames of other types are read and dropped, so they can't be read later; the loop
            // ends only on a match or a read failure.
            while (true) {
                val frame = Frame.readFrom(socket.getInputStream())
                if (frame.type == type) return frame
            }
        }

        fun close() = socket.close()
    }

    /**
     * The gate accepts a token only if the server store holds a session for it, checked under the
     * same store lock the test takes when it opens the teacher's session.
     */
    private val standin = StandinGate({ token -> synchronized(StandInServer.store) { StandInServer.store.sessionByToken(token) != null } })
    private val rtLog = RtLog()
    private val events = Events()
    private val imDisconnects = AtomicInteger()
    private val imStatus = object : OnIMConnectionStatusListener {
        override fun onClosed() {}
        override fun onLoginFailed() {}
        override fun onDisconnected() { imDisconnects.incrementAndGet() }
        override fun onLogin() {}
    }
    /**
     * A single worker, so every IMRepository query in db runs on the same non-test thread, one at
     * a time.
     */
    private val worker = Executors.newSingleThreadExecutor()

    /**
     * Blocks until the block finishes and returns its value; an exception thrown inside comes back
     * wrapped in ExecutionException.
     */
    private fun <T> db(block: () -> T): T = worker.submit(Callable { block() }).get()

    @After
    fun tearDown() {
        CoreManager.disconnect()
        ChatManager.removeMessageListener(events)
        ChatManager.removeConnectionStatusListener(imStatus)
        standin.stop()
        StandInServer.gateAddress = null
        worker.shutdown()
    }

    private fun await(what: String, condition: () -> Boolean) {
        // Polls every 20 ms for up to 15 s, idling the main looper each round so that work the
        // core posts there runs while the test waits.
        val end = System.currentTimeMillis() + 15_000
        while (!condition()) {
            shadowOf(Looper.getMainLooper()).idle()
            if (System.currentTimeMillis() > end) throw AssertionError("timed out waiting for $what")
            Thread.sleep(20)
        }
    }

    /**
     * A dynamic proxy whose every method throws, for dependencies that must be passed but are
     * expected never to be called.
     */
    @Suppress("UNCHECKED_CAST")
    private fun <T> unused(type: Class<T>): T =
            Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { _, _, _ -> throw UnsupportedOperationException() } as T

    /** FudaoInit.initClientInfo and initIm, on the user the login left in the cache. */
    private fun startCoreAsTheProgramDoes(context: Context, yxSP: YxSP) {
        // Each user field is read from the cache whenever the core asks, so the earlier login must
        // already have filled it.
        val cache = YxSpConfigCache(yxSP)
        val user = object : UserInfo {
            override fun isLoggedIn() = cache.isTeacher()
            override fun getUserId() = cache.userId.toString()
            override fun getUserName() = cache.account
            override fun getToken() = cache.token
        }
        val clientInfo = ClientInfo.newBuilder().setDevice(Room.Device.AndroidPad).setApp(Room.APP.Fudao)
                .setVersion("1.0.0").setDeviceId("robolectric").build()
        // VersionService and AdConfigCache are throwing proxies, so loading the gate list fails
        // loudly if it ever reaches them.
        val configs = ConfigRepository(unused(VersionService::class.java), yxSP, GlobalConfigCacheImpl(yxSP),
                ServiceFactory.create(ConfigService::class.java), cache, unused(AdConfigCache::class.java))
        // What GateImpl hands the core (it waits on the build list for the realtime log).
        val gates = IGate { configs.loadTcpGateInfos().map { list -> list.map { GateInfo(it.gateId, it.address, it.audioAddr) } } }
        // The peer's card, as the IM data source (FudaoInit's IMDataImpl) would fetch it.
        IMContext.data = object : IIMData {
            // Every username resolves to the same card and display name, which the session check
            // later expects.
            override fun getUserInfo(username: String) = Flowable.just(
                    com.allalix.fudao.im.data.UserInfo("1", "", "王芳").apply { displayName = "王老师" })
            override fun getUserInfoFromServer(username: String) = getUserInfo(username)
            override fun queryMessages(sessionId: String, timestamp: Long, limit: Int, action: String) =
                    Flowable.just(emptyList<MessageRecord>())
            override fun querySessions(timestamp: Long, limit: Int) = Flowable.just(emptyList<SessionItem>())
        }
        // init must come before registerService and login; the cast holds because the Robolectric
        // context passed in is the Application.
        CoreManager.init(SdkConfig(context as android.app.Application, user, clientInfo, context.cacheDir.path, false), gates, rtLog)
        CoreManager.registerService(Service.IM, IMService)
        CoreManager.login()
    }

    @Test
    fun coreStartedAfterLoginChatsWithTheTeacherThroughTheGate() {
        val context: Context = RuntimeEnvironment.getApplication()
        System.setProperty("fudao.localServer", StandInServer.start())
        val port = standin.start()
        // The gate address is set before the core loads its gate list through ConfigService, so
        // the list points at this gate's port.
        StandInServer.gateAddress = "127.0.0.1:$port"
        val yxSP = YxSP.getSharedPreferences(context, "core-test", Context.MODE_PRIVATE)
        // Kodein resolves YxSP to this one instance, so code that takes it from
        // DataSourceKodeinHolder shares the cache that the login writes.
        DataSourceKodeinHolder.module.baseKodein = Kodein { bind<YxSP>() with singleton { yxSP } }
        NetConfig.initialize(context, AppInfo("com.allalix.fudao", "pad", Device.PAD, "1", 1, DeviceType.ANDROID_PAD))
        NetConfig.clearCookies()
        // The cached user is cleared before the login, so the values the core reads later come
        // from this login only.
        val users = UserRepository(ServiceFactory.create(StudentService::class.java), ServiceFactory.create(PlaybacksService::class.java),
                ServiceFactory.create(PlaybackV2Service::class.java), ServiceFactory.create(UsersService::class.java),
                ServiceFactory.create(SliderVerificationService::class.java), YxSpConfigCache(yxSP).apply { clearUserInfo() },
                ServiceFactory.create(UserCenterService::class.java), ServiceFactory.create(WeChatService::class.java),
                ServiceFactory.create(ConfigService::class.java))
        // The login uses account kind 2, the student side; data!! fails the test on a null result.
        assertTrue(users.login(LoginParam(2, Seed.STUDENT_PHONE, Seed.PASSWORD)).blockingFirst().data!!)
        // The listeners are added before the core starts, so no early callback is missed.
        ChatManager.addMessageListener(events)
        ChatManager.addConnectionStatusListener(imStatus)

        startCoreAsTheProgramDoes(context, yxSP)

        // Exactly one gate auth and one IM login; the same counts are checked again after the
        // kick-out and the second login.
        await("gate auth and IM login") { rtLog.authSuccess.get() == 1 && rtLog.imLogins.get() == 1 }
        assertEquals(setOf("student01"), standin.imUsers())

        // The teacher logs in to the gate and the IM over a plain socket.
        val teacherToken = synchronized(StandInServer.store) {
            // A fresh server session gives the teacher a token that the gate's session check
            // accepts.
            StandInServer.store.openSession(StandInServer.store.findAccount(1, Seed.TEACHER_PHONE)!!).token
        }
        val teacher = PlainClient(port)
        // Gate auth comes first and IM control auth second, each ack awaited before the next step.
        teacher.send(GATE, 1, gate.Base.Type.BH_Auth.number, gate.Auth.newBuilder().setToken(teacherToken).build())
        teacher.next(gate.Base.Type.BH_AuthAck.number)
        teacher.send(IM, CONTROL, messaging.Base.Type.CTR_Auth.number, messaging.Auth.newBuilder().setToken(teacherToken)
                .setUserInfo(Control.UserInfo.newBuilder().setName("teacher01")).build())
        teacher.next(messaging.Base.Type.CTR_AuthAck.number)

        // The student sends: the teacher gets it, the gate's id and time come back to the student.
        val sent = ChatManager.createTextMessage("老师好", "teacher01")
        ChatManager.sendMessage(sent)
        // As the assertions show, the delivered item carries the text in msgId and the
        // gate-assigned id in body.
        val delivered = Message.MsgItem.parseFrom(teacher.next(MSG_ITEM).body)
        assertEquals("student01", delivered.fromUser)
        assertEquals("老师好", delivered.msgId)
        // Once the send completes, the stored row holds the server id that is compared with what
        // the teacher got.
        await("the send to succeed") { db { IMRepository.getMessageByClientId(sent.clientMsgID) }?.status == MessageStatus.SUCCESS }
        val sentId = db { IMRepository.getMessageByClientId(sent.clientMsgID) }!!.serverMsgID
        assertEquals(delivered.body, sentId)

        // The teacher answers: the student keeps it, confirms its delivery, and keeps the session.
        teacher.send(IM, MESSAGE, MSG_ITEM, Message.MsgItem.newBuilder().setFromUser("teacher01").setToUser("student01")
                .setMsgId("同学好").setExtra("teacher-client-1").build())
        // The answer reaches the test through onMessageSent, which Events stores in incoming.
        await("the answer") { events.incoming.any { it.content == "同学好" } }
        val answerId = events.incoming.first { it.content == "同学好" }.serverMsgID
        // The student side must confirm delivery back to the gate, which marks the stored message
        // as delivered.
        await("the delivery receipt") { standin.messagesBetween("student01", "teacher01").any { it.serverMsgId == answerId && it.delivered } }
        assertEquals("teacher01", db { IMRepository.getMessageByServerId(answerId) }!!.sessionId)
        await("the session") { db { IMRepository.getSession("teacher01") }?.lastMsg?.msgId == answerId }
        assertEquals("王老师", db { IMRepository.getSession("teacher01") }!!.displayName)
        // The session counts one message, the answer, until it is read below.
        assertEquals(1, db { IMRepository.getSessionMessageCount("teacher01") })

        // The teacher reads the student's message: the student hears which one, and lets it go.
        teacher.send(IM, MESSAGE, MSG_READ, MsgRead.newBuilder().addIds(sentId).setSender("student01").setContent("teacher01").build())
        // The read notice for the student's message arrives through onMessagesReceived, after
        // which the message is gone from the repository.
        await("the read notice") { events.readBySender.any { it.serverMsgID == sentId } }
        assertEquals(null, db { IMRepository.getMessageByServerId(sentId) })

        // The student reads the answer: the gate marks it, the student lets it go.
        ChatManager.sendMessageReadById(answerId, "teacher01", "student01")
        await("the read receipt") { events.removed.contains(answerId) }
        assertTrue(standin.messagesBetween("student01", "teacher01").first { it.serverMsgId == answerId }.read)
        // After the read receipt, the session's message count drops from 1 to 0.
        assertEquals(0, db { IMRepository.getSessionMessageCount("teacher01") })

        // The same user logging in elsewhere kicks the core out; it stays out, and what it sends fails.
        val elsewhere = PlainClient(port)
        // A second connection that authenticates with the student's own cached token makes the
        // gate kick out the core's connection.
        elsewhere.send(GATE, 1, gate.Base.Type.BH_Auth.number, gate.Auth.newBuilder().setToken(YxSpConfigCache(yxSP).token).build())
        // Both the log's kickout and the IM status listener's disconnect must fire, once each.
        await("the kick-out") { rtLog.kickouts.get() == 1 && imDisconnects.get() == 1 }
        val unsent = ChatManager.createTextMessage("还在吗", "teacher01")
        ChatManager.sendMessage(unsent)
        // With the core kicked out, the send must end FAILED rather than stay pending.
        await("the send to fail") { db { IMRepository.getMessageByClientId(unsent.clientMsgID) }?.status == MessageStatus.FAILED }
        // The 1.5 s pause gives the core time to reconnect on its own; the auth count still being
        // 1 shows it did not.
        Thread.sleep(1500)
        assertEquals(1, rtLog.authSuccess.get())

        // Logging in again connects afresh.
        elsewhere.close()
        // Only this explicit login reconnects, raising both counts to 2.
        CoreManager.login()
        await("the second login") { rtLog.authSuccess.get() == 2 && rtLog.imLogins.get() == 2 }
        teacher.close()
    }

    companion object {
        /**
         * Service, group and type numbers for building and matching raw frames.
         */
        private val GATE = Service.Gate.number
        private val IM = Service.IM.number
        private val CONTROL = messaging.Base.Group.Control.number
        private val MESSAGE = messaging.Base.Group.Message.number
        private val MSG_ITEM = messaging.Base.Type.Msg_Item.number
        private val MSG_READ = messaging.Base.Type.Msg_Read.number
    }
}
