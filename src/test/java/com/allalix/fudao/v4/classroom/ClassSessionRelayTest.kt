/*
 * Starts StandInServer once for the class and points the classroom client at it, brings the
 * teacher online through YxFudao.init and login, then starts class calls for lesson tokens and
 * reads the error each one reports. await pumps the main looper so that callbacks posted there
 * run, and events collects failures to show when a wait times out. startCall turns the start
 * callback into a pair in which one side is set.
 */
package com.allalix.fudao.v4.classroom

import android.content.Context
import android.os.Looper
import com.allalix.fudao.v4.AppInfoProvider
import com.allalix.fudao.v4.FDClientLogApi
import com.allalix.fudao.v4.LoginError
import com.allalix.fudao.v4.UserInfo
import com.allalix.fudao.v4.YxFudao
import com.allalix.fudao.v4.YxFudaoConfig
import com.allalix.fudao.v4.api.entity.JoinRoomResp
import com.allalix.fudao.v4.api.entity.OnlineRole
import com.allalix.fudao.v4.classcall.ClassCall
import com.allalix.fudao.v4.ClassCallStartError
import com.allalix.fudao.v4.ClassCallStartErrorCode
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import standin.ClassroomPart
import standin.Live
import standin.Seed
import standin.StandInServer
import java.lang.reflect.Proxy
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The class system's refusals on the teacher's side, through the stand-in relay: entering is
 * refused for an unknown room and before the lesson's time. (A class held, a call taken and a
 * second login elsewhere are LiveClassTest's and ClassCallsTest's, through the apps.)
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
class ClassSessionRelayTest {

    /**
     * Callbacks may add to this list while await reads it for its message, so a thread-safe list
     * is used.
     */
    private val events = CopyOnWriteArrayList<String>()

    /**
     * Polls for up to 15 seconds: it idles the main looper, tests the condition, then sleeps 50
     * ms. A timeout names what was awaited and lists the events.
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
     * A proxy answers every log call: methods returning a primitive long get 0L, because a proxy
     * that returns null there throws on unboxing, and all other methods get null.
     */
    private fun logApi(): FDClientLogApi =
        Proxy.newProxyInstance(javaClass.classLoader, arrayOf(FDClientLogApi::class.java)) { _, method, _ ->
            if (method.returnType == java.lang.Long.TYPE) 0L else null
        } as FDClientLogApi

    /** The teacher's app, online: YxFudao set up and logged in through the stand-in. */
    private fun teacherOnline(): Context {
        val context: Context = RuntimeEnvironment.getApplication()
        val store = StandInServer.store
        val teacher = store.findAccount(1, Seed.TEACHER_PHONE)!!
        // The token is kept in the companion, so later calls in this class reuse the first session
        // instead of opening another.
        val teacherToken = teacherToken ?: store.openSession(teacher).token.also { teacherToken = it }
        val userInfo = object : UserInfo {
            override fun getUserId() = teacher.id
            override fun getUserName() = teacher.loginName
            override fun getNickname() = teacher.name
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

        // Set from the login callback and read by await's polling.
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

    /**
     * The 60 seconds passed to start is the call's own limit, while await gives up after 15.
     */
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
        // Either callback ends the wait.
        await("the call's result") { joined != null || failed != null }
        return joined to failed
    }

    @Test
    fun joiningIsRefusedForAnUnknownRoomOrOutsideTheLesson() {
        teacherOnline()
        val store = StandInServer.store
        val teacher = store.findAccount(1, Seed.TEACHER_PHONE)!!
        val student = store.findAccount(2, Seed.STUDENT_PHONE)!!

        // A token for which no lesson exists.
        val unknown = startCall("no-such-lesson").second!!
        assertEquals(ClassCallStartErrorCode.ROOM_NOT_EXIST, unknown.errorCode)
        // The reason is the join-room error code plus 5001 for this refusal.
        assertEquals(ClassCallStartErrorCode.JOIN_ROOM_ERROR.code + 5001, unknown.reason)

        // The lesson starts 3 hours (10,800,000 ms) after the server's clock and ends an hour
        // later, so entering now is too early.
        val later = Live.of(store).addLesson(teacher.id, student.id, store.clock() + 3 * 3600_000L,
            store.clock() + 4 * 3600_000L, ClassroomPart.LESSON_FORMAL)
        val early = startCall(later.token).second!!
        assertEquals(ClassCallStartErrorCode.ROOM_TIME_ERROR, early.errorCode)
        // For the early lesson the offset is 5003.
        assertEquals(ClassCallStartErrorCode.JOIN_ROOM_ERROR.code + 5003, early.reason)
    }

    companion object {
        /**
         * Shared by every test in this class, and null until teacherOnline first opens a session.
         */
        private var teacherToken: String? = null

        init {
            // Runs once when the class loads, before any test, and stores what start() returns in
            // the fudao.localServer property.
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
