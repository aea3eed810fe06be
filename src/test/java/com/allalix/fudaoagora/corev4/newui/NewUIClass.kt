/*
 * Builds a logged-in teacher against StandInServer and a lesson that runs from now for an hour,
 * then enters that lesson through FdClassApiImpl. Construction order matters. The companion's init
 * sets the server property before any instance property runs. teacherLoggedIn then wires the
 * data-source Kodein, the network config and YxFudao before the lesson and enter use them. Every
 * await pumps the main looper so that callbacks and started activities appear. open builds the new
 * classroom from enter's intent and waits for its board.
 */
package com.allalix.fudaoagora.corev4.newui

import android.content.Context
import android.content.Intent
import android.os.Looper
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
import com.allalix.fudaoagora.corev4.newui.fudao.NewUIFudaoActivity
import com.allalix.hfs.fudao.datasource.AppInfo
import com.allalix.hfs.fudao.datasource.Device
import com.allalix.hfs.fudao.datasource.DeviceType
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.requ.LoginParam
import com.allalix.hfs.fudao.datasource.di.DataSourceKodeinHolder
import com.allalix.hfs.fudao.datasource.net.core.NetConfig
import com.allalix.yxsp.YxSP
import com.quabetra.ResourceIds
import org.junit.Assert.assertTrue
import org.kodein.di.Kodein
import org.kodein.di.generic.bind
import org.kodein.di.generic.singleton
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.ClassroomPart
import standin.Live
import standin.Seed
import standin.StandInServer
import java.lang.reflect.Proxy
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The teacher's app in a lesson booked now, entered from the teacher's way in (FdClassApi) with or
 * without the new interface chosen (key_new_ui_entrance), against the stand-in server this JVM
 * starts.
 */
class NewUIClass {

    /**
     * Thread-safe list, so a callback on another thread can add to it while await reads it. Login
     * errors collected here show up in a timeout's message.
     */
    val events = CopyOnWriteArrayList<String>()

    fun await(what: String, condition: () -> Boolean) {
        // Polls for up to 15 seconds. The main looper is idled before each check, with 50 ms
        // sleeps between checks. For example, a condition first true on the third check returns
        // after about 100 ms of sleeping.
        val deadline = System.currentTimeMillis() + 15_000
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(50)
        }
        throw AssertionError("timed out waiting for $what; events: $events")
    }

    /** The teacher logged in to the app (the user cache) and to the class system, as FudaoInit does. */
    fun teacherLoggedIn(context: Context): YxSP {
        // This one store is both bound into Kodein and returned. enter's key_new_ui_entrance write
        // therefore goes to the same YxSP the binding hands out.
        val yxSP = YxSP.getSharedPreferences(context, "newui-test", Context.MODE_PRIVATE)
        EventCollector.init2(context, false) // as FudaoApplication does
        // Replaces the data-source module's base Kodein with these three singletons before any
        // repository below is created.
        DataSourceKodeinHolder.module.baseKodein = Kodein {
            bind<YxSP>() with singleton { yxSP }
            bind<UserInfoCache>() with singleton { YxSpConfigCache(yxSP) }
            bind<ClassroomDataSource>() with singleton { ClassroomRepository(ServiceFactory.create(ClassroomTempService::class.java)) }
        }
        NetConfig.initialize(context, AppInfo("com.allalix.fudao", "pad", Device.PAD, "1", 1, DeviceType.ANDROID_PAD))
        // Cookies are cleared so a session left from an earlier case in the same JVM doesn't carry
        // into this login.
        NetConfig.clearCookies()
        val users = UserRepository(ServiceFactory.create(StudentService::class.java), ServiceFactory.create(PlaybacksService::class.java),
                ServiceFactory.create(PlaybackV2Service::class.java), ServiceFactory.create(UsersService::class.java),
                ServiceFactory.create(SliderVerificationService::class.java), YxSpConfigCache(yxSP).apply { clearUserInfo() },
                ServiceFactory.create(UserCenterService::class.java), ServiceFactory.create(WeChatService::class.java),
                ServiceFactory.create(ConfigService::class.java))
        // Blocks for the login's first result, and setup stops unless its data is true. The
        // repository's user cache was cleared just before.
        assertTrue(users.login(LoginParam(1, Seed.TEACHER_PHONE, Seed.PASSWORD)).blockingFirst().data!!)
        val teacher = StandInServer.store.findAccount(1, Seed.TEACHER_PHONE)!!
        // A session token is opened directly on the server's store for the teacher. The class
        // system receives it both through UserInfo and through YxFudao.login.
        val token = StandInServer.store.openSession(teacher).token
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
        // A dynamic proxy answers every FDClientLogApi call. Methods returning a primitive long
        // get 0, since a null there would throw when unboxed; all other methods get null.
        val logApi = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(FDClientLogApi::class.java)) { _, method, _ ->
            if (method.returnType == java.lang.Long.TYPE) 0L else null
        } as FDClientLogApi
        YxFudao.init(YxFudaoConfig(context, userInfo, appInfo, context.cacheDir.absolutePath, "classcache"), logApi, { _, _ -> }, false)
        // Set only by onSuccess and polled by await. onError only records the error, so a failed
        // login ends as a timeout that lists it.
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

    /**
     * Properties initialize in declaration order: the login runs during construction, then host is
     * built, then the lesson is booked.
     */
    val context: Context = RuntimeEnvironment.getApplication()
    val yxSP = teacherLoggedIn(context)
    val host: YxBaseActivity = Robolectric.buildActivity(YxBaseActivity::class.java).setup().get()
    /**
     * Books the lesson from the store's clock to 3,600,000 ms (one hour) later, so it is under way
     * on entering. Only its token goes into ClassBasicInfo.
     */
    val lesson: ClassBasicInfo = StandInServer.store.let { store ->
        val booked = Live.of(store).addLesson(store.findAccount(1, Seed.TEACHER_PHONE)!!.id,
            store.findAccount(2, Seed.STUDENT_PHONE)!!.id, store.clock(), store.clock() + 3_600_000L, ClassroomPart.LESSON_FORMAL)
        ClassBasicInfo(lessonKey = booked.token)
    }

    /** Enters the lesson through the teacher's way in, the new interface chosen or not: the classroom's intent. */
    fun enter(newInterface: Boolean): Intent {
        // Written before the entry call so that it decides which classroom starts.
        yxSP.putBoolean("key_new_ui_entrance", newInterface)
        // The entry goes through FdClassApiImpl's cancelClass with host as the starting activity.
        // The started intent is then read from host's shadow.
        FdClassApiImpl().cancelClass(lesson, host)
        var started: Intent? = null
        await("the classroom started") {
            // nextStartedActivity removes the intent it returns, so the first one found is kept
            // and not polled again.
            started = started ?: shadowOf(host).nextStartedActivity
            started != null
        }
        return started!!
    }

    /** The new interface's classroom opened from [enter], its board laid out. */
    fun open(): NewUIFudaoActivity {
        val classroom = Robolectric.buildActivity(NewUIFudaoActivity::class.java, enter(true)).setup().get()
        val drawPlate = classroom.findViewById<DrawPlate>(ResourceIds.drawPlate)
        // The board counts as laid out once its page container has at least one child.
        await("the board laid out") { drawPlate.pageContainer.childCount > 0 }
        return classroom
    }

    companion object {
        init {
            // Starts the server only when the property is empty, so once per JVM. The value start
            // returns is stored in the property.
            if (System.getProperty("fudao.localServer").isNullOrEmpty()) {
                System.setProperty("fudao.localServer", StandInServer.start())
            }
        }
    }
}
