package com.allalix.fudao.message

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Environment
import android.os.Looper
import com.alibaba.android.arouter.launcher.ARouter
import com.allalix.fudao.RouteTables
import com.allalix.fudao.bussiness.main.MainActivity
import com.allalix.fudao.start.AppStart
import com.allalix.fudao.api.message.MessageApi
import com.allalix.fudao.core.CoreManager
import com.allalix.fudao.core.IFudaoRTLog
import com.allalix.fudao.core.SdkConfig
import com.allalix.fudao.core.UserInfo
import com.allalix.fudao.core.gateping.GateInfo
import com.allalix.fudao.core.gateping.IGate
import com.allalix.fudao.core.im.IMService
import com.allalix.fudao.im.IMContext
import com.allalix.fudao.im.db.IMDataBase
import com.allalix.fudaoagora.corev3.IMDataImpl
import com.allalix.hfs.fudao.datasource.AppInfo
import com.allalix.hfs.fudao.datasource.Device
import com.allalix.hfs.fudao.datasource.DeviceType
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.requ.LoginParam
import com.allalix.hfs.fudao.datasource.channel.cache.UserInfoCache
import com.allalix.hfs.fudao.datasource.di.DataSourceKodeinHolder
import com.allalix.hfs.fudao.datasource.di.modules.apiModule
import com.allalix.hfs.fudao.datasource.di.modules.apiModuleHfs
import com.allalix.hfs.fudao.datasource.di.modules.cacheModule
import com.allalix.hfs.fudao.datasource.di.modules.dbModule
import com.allalix.hfs.fudao.datasource.di.modules.dsModule
import com.allalix.hfs.fudao.datasource.net.core.NetConfig
import com.allalix.hfs.fudao.datasource.repositories.ConfigDataSource
import com.allalix.hfs.fudao.datasource.repositories.UserDataSource
import com.google.protobuf.MessageLite
import gate.Auth as GateAuth
import gate.Base as GateBase
import gen.ServiceOuterClass.Service
import messaging.Control
import org.kodein.di.Kodein
import org.kodein.di.direct
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance
import org.kodein.di.generic.singleton
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowEnvironment
import scheduling.ClientInfo
import scheduling.Room
import standin.Seed
import standin.StandInServer
import standin.gate.Frame
import standin.gate.StandinGate
import java.net.Socket
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

/**
 * The message screens' world in a test: the stand-in server and gate, the app's data container
 * (as FudaoApplication builds it), its routes, a logged-in student and the realtime core started
 * as FudaoInit starts it (the IM data from corev3's IMDataImpl); the teacher talks to the gate
 * over a plain socket.
 */
class MessageEnv {

    val context: Application = RuntimeEnvironment.getApplication()
    val gate = StandinGate({ token -> synchronized(StandInServer.store) { StandInServer.store.sessionByToken(token) != null } })
    var port = 0
        private set

    val messageApi: MessageApi
        get() = ARouter.getInstance().navigation(MessageApi::class.java)

    val userInfoCache: UserInfoCache
        get() = DataSourceKodeinHolder.module.direct.instance()

    fun start(): MessageEnv {
        startGate()
        val appInfo = AppInfo("com.allalix.fudao", "pad", Device.PAD, "1", 1, DeviceType.ANDROID_PAD)
        DataSourceKodeinHolder.module.baseKodein = Kodein {
            import(Kodein.Module("config") {
                bind<Context>() with singleton { this@MessageEnv.context }
                bind<AppInfo>() with singleton { appInfo }
            })
            import(apiModule)
            import(apiModuleHfs)
            import(cacheModule)
            import(dsModule)
            import(dbModule)
        }
        NetConfig.initialize(context, appInfo)
        NetConfig.clearCookies()
        RouteTables.register()
        ARouter.init(context)
        // the provider's first use starts the message listeners, as the app's start does
        messageApi
        return this
    }

    private fun startGate() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
        System.setProperty("fudao.localServer", StandInServer.start())
        port = gate.start()
        StandInServer.gateAddress = "127.0.0.1:$port"
        StandInServer.gate = gate
    }

    /**
     * The program's own way in, on the app as its manifest starts it (a test of `App`, with
     * [server] called before the class): the login screen, [phone] logs in as [who] (its
     * identity's view), the home screen, which starts the realtime core as the app does.
     */
    fun enter(who: Int = com.allalix.fudao.R.id.studentTv, phone: String = Seed.STUDENT_PHONE): MainActivity {
        startGate()
        return AppStart.logIn(who, phone)
    }

    fun login(phone: String = Seed.STUDENT_PHONE) {
        val userDataSource = DataSourceKodeinHolder.module.direct.instance<UserDataSource>()
        check(userDataSource.login(LoginParam(2, phone, Seed.PASSWORD)).blockingFirst().data == true)
    }

    /** FudaoInit.initClientInfo and initIm, for the user logged in now. */
    fun startCore() {
        // The core is made once in a process; the test process runs several, so it is made afresh.
        val initialized = CoreManager::class.java.getDeclaredField("initialized").apply { isAccessible = true }
        if (initialized.getBoolean(null)) {
            CoreManager.disconnect()
            initialized.setBoolean(null, false)
        }
        IMDataBase::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        val cache = userInfoCache
        val user = object : UserInfo {
            override fun isLoggedIn() = cache.isLoggedIn
            override fun getUserId() = cache.userId.toString()
            override fun getUserName() = cache.account
            override fun getToken() = cache.token
        }
        val clientInfo = ClientInfo.newBuilder().setDevice(Room.Device.AndroidPad).setApp(Room.APP.Fudao)
                .setVersion("1.0.0").setDeviceId("robolectric").build()
        val configs = DataSourceKodeinHolder.module.direct.instance<ConfigDataSource>()
        val gates = IGate { configs.loadTcpGateInfos().map { list -> list.map { GateInfo(it.gateId, it.address, it.audioAddr) } } }
        IMContext.data = IMDataImpl()
        CoreManager.init(SdkConfig(context, user, clientInfo, context.cacheDir.path, false), gates, RtLog)
        CoreManager.registerService(Service.IM, IMService)
        CoreManager.login()
        await("the IM login") { messageApi.hasMessages() }
    }

    private val screens = mutableListOf<ActivityController<*>>()

    /** Starts a screen that stop() closes again, so that none of its listeners outlives the test. */
    fun <T : Activity> show(screen: ActivityController<T>): T = screen.also { screens.add(it) }.setup().get()

    /** Closes the screens, stops the gate and leaves the core unmade again, as the next test of the process expects it. */
    fun stop() {
        screens.reversed().forEach { it.pause().stop().destroy() }
        shadowOf(Looper.getMainLooper()).idle()
        val initialized = CoreManager::class.java.getDeclaredField("initialized").apply { isAccessible = true }
        if (initialized.getBoolean(null)) {
            CoreManager.disconnect()
            initialized.setBoolean(null, false)
        }
        IMDataBase::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        gate.stop()
        StandInServer.gate = null
        StandInServer.gateAddress = null
    }

    fun await(what: String, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 15_000
        while (!condition()) {
            shadowOf(Looper.getMainLooper()).idle()
            if (System.currentTimeMillis() > end) throw AssertionError("timed out waiting for $what")
            Thread.sleep(20)
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** A user of the gate's IM over a plain socket: the teacher, or the student on another device. */
    inner class PlainUser(phone: String, userType: Int, val name: String) {
        private val socket = Socket("127.0.0.1", port)
        private val frames = LinkedBlockingQueue<Frame>()

        init {
            Thread({
                try {
                    while (true) frames.put(Frame.readFrom(socket.getInputStream()))
                } catch (e: Exception) {
                    // the socket closed
                }
            }, "plain-user").apply { isDaemon = true }.start()
        }

        val token = synchronized(StandInServer.store) {
            StandInServer.store.openSession(StandInServer.store.findAccount(userType, phone)!!).token
        }

        init {
            send(Service.Gate.number, GateBase.Group.Behavior.number, GateBase.Type.BH_Auth.number,
                    GateAuth.newBuilder().setToken(token).build())
            next(GateBase.Type.BH_AuthAck.number)
            send(IM, CONTROL, messaging.Base.Type.CTR_Auth.number, messaging.Auth.newBuilder().setToken(token)
                    .setUserInfo(Control.UserInfo.newBuilder().setName(name)).build())
            next(messaging.Base.Type.CTR_AuthAck.number)
        }

        fun send(service: Int, group: Int, type: Int, message: MessageLite) =
                Frame.of(service, group, type, message).writeTo(socket.getOutputStream())

        /** The next frame of [type], skipping others; the app's main thread runs meanwhile. */
        fun next(type: Int): Frame {
            val end = System.currentTimeMillis() + 15_000
            while (System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle()
                val frame = frames.poll(20, TimeUnit.MILLISECONDS) ?: continue
                if (frame.type == type) return frame
            }
            throw AssertionError("timed out waiting for a frame of type $type")
        }

        fun close() = socket.close()
    }

    private object RtLog : IFudaoRTLog {
        override fun onGatesPinged(gateList: String) {}
        override fun onAllGatesUnreachable() {}
        override fun authSuccess() {}
        override fun authFail(code: Int, msg: String, token: String) {}
        override fun kickout() {}
        override fun logEvent(type: String, content: String) {}
        override fun imLoginSucceeded() {}
        override fun imLoginFailed(error: String, reqId: String) {}
        override fun imKickedOut() {}
    }

    companion object {
        /** The stand-in server, before the app's start reads its config: call from @BeforeClass. */
        fun server() {
            System.setProperty("fudao.localServer", StandInServer.start())
        }

        val IM = Service.IM.number
        val CONTROL = messaging.Base.Group.Control.number
        val MESSAGE = messaging.Base.Group.Message.number
        val MSG_ITEM = messaging.Base.Type.Msg_Item.number
        val MSG_READ = messaging.Base.Type.Msg_Read.number
    }
}
