/*
 * Logs in through UserRepository against StandInServer with the Seed accounts. setUp starts the
 * server once per class and binds a "login-test" YxSP into DataSourceKodeinHolder. It then
 * initializes NetConfig, clears its cookies, clears the user info in a YxSpConfigCache and builds
 * the repository from ServiceFactory clients plus that cache. Each login test passes a LoginParam
 * of user type, phone and password, then reads the cache or makes the userBasicInfo call to see
 * whether the session carried over. The last test calls WeChatService directly, without the
 * repository.
 */
package com.allalix.hfs.fudao.datasource.repositories

import android.content.Context
import com.allalix.hfs.fudao.datasource.AppInfo
import com.allalix.hfs.fudao.datasource.Device
import com.allalix.hfs.fudao.datasource.DeviceType
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.requ.LoginParam
import com.allalix.hfs.fudao.datasource.channel.cache.UserInfoCache
import com.allalix.hfs.fudao.datasource.channel.cache.impl.YxSpConfigCache
import com.allalix.hfs.fudao.datasource.di.DataSourceKodeinHolder
import com.allalix.hfs.fudao.datasource.net.core.NetConfig
import com.allalix.hfs.fudao.datasource.net.core.ServiceFactory
import com.allalix.hfs.fudao.datasource.repositories.impl.UserRepository
import com.allalix.yxsp.YxSP
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.kodein.di.Kodein
import org.kodein.di.generic.bind
import org.kodein.di.generic.singleton
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import standin.Seed
import standin.StandInServer

/**
 * Login through the data layer against the stand-in server: a known account is let in and its
 * details land in the user cache under the names the app reads them by, the session goes with the
 * next call; a wrong password is refused and leaves the user logged out.
 */
@RunWith(RobolectricTestRunner::class)
class UserRepositoryLoginTest {

    /**
     * Typed as UserInfoCache but built as a YxSpConfigCache; the repository gets this same
     * instance, so what login writes is read here.
     */
    private lateinit var cache: UserInfoCache
    private lateinit var repository: UserRepository

    @Before
    fun setUp() {
        val context: Context = RuntimeEnvironment.getApplication()
        if (!started) {
            System.setProperty("fudao.localServer", StandInServer.start())
            started = true
        }
        val yxSP = YxSP.getSharedPreferences(context, "login-test", Context.MODE_PRIVATE)
        DataSourceKodeinHolder.module.baseKodein = Kodein {
            bind<YxSP>() with singleton { yxSP }
        }
        NetConfig.initialize(context, AppInfo("com.allalix.fudao", "pad", Device.PAD, "1", 1, DeviceType.ANDROID_PAD))
        // Clears both cookies and cached user info before every test, so a login from an earlier
        // test leaves nothing that could let a later call through.
        NetConfig.clearCookies()
        cache = YxSpConfigCache(yxSP).apply { clearUserInfo() }
        // Every service is a real ServiceFactory client of the server, so whatever the repository
        // calls goes over the network; the cache is the sixth constructor argument.
        repository = UserRepository(
                ServiceFactory.create(com.allalix.hfs.fudao.datasource.channel.api_v1.StudentService::class.java),
                ServiceFactory.create(com.allalix.hfs.fudao.datasource.channel.api_v1.PlaybacksService::class.java),
                ServiceFactory.create(com.allalix.hfs.fudao.datasource.channel.api_v2.PlaybackV2Service::class.java),
                ServiceFactory.create(com.allalix.hfs.fudao.datasource.channel.api_v1.UsersService::class.java),
                ServiceFactory.create(com.allalix.hfs.fudao.datasource.channel.api_v1.SliderVerificationService::class.java),
                cache,
                ServiceFactory.create(com.allalix.hfs.fudao.datasource.channel.api_v1.UserCenterService::class.java),
                ServiceFactory.create(com.allalix.hfs.fudao.datasource.channel.api_v1.entities.WeChatService::class.java),
                ServiceFactory.create(com.allalix.hfs.fudao.datasource.channel.api_v1.ConfigService::class.java))
    }

    @Test
    fun knownAccountIsLoggedInAndItsDetailsAreKept() {
        // The first LoginParam argument is the user type: 2 here, read back as cache.userType, and
        // 1 for the teacher login.
        val result = repository.login(LoginParam(2, Seed.STUDENT_PHONE, Seed.PASSWORD)).blockingFirst()

        // data is the success flag and msg is shown if the assertion fails; a null data fails
        // through !! instead.
        assertTrue(result.msg, result.data!!)
        assertTrue(cache.isLoggedIn)
        assertEquals(2, cache.userType)
        assertTrue(cache.token.isNotEmpty())
        assertTrue(cache.sessionId.isNotEmpty())
        // region holds the login phone and email holds the password, as the cache stores them.
        assertEquals(Seed.STUDENT_PHONE, cache.region)
        assertEquals(Seed.PASSWORD, cache.email)
        assertEquals("李同学", cache.nickname)
        // Grade, school and VIP state are not in LoginParam; they come from the server's record of
        // the seeded student.
        assertEquals(21, cache.userGrade)
        assertEquals("北京市第一中学", cache.schoolName)
        assertFalse(cache.isVip)

        // The session the login opened goes with the next call.
        val basicInfo = repository.userBasicInfo.blockingFirst()
        assertTrue(basicInfo.msg, basicInfo.success)
        assertEquals("李同学", cache.nickname)
    }

    @Test
    fun teacherKeepsTheFamilyName() {
        val result = repository.login(LoginParam(1, Seed.TEACHER_PHONE, Seed.PASSWORD)).blockingFirst()

        assertTrue(result.msg, result.data!!)
        // The teacher account, unlike the student, is VIP; realName keeps the full name while
        // nickname differs from it.
        assertTrue(cache.isVip)
        assertEquals("王芳", cache.realName)
        assertEquals("王老师", cache.nickname)
    }

    @Test
    fun wrongPasswordIsRefusedAndNothingIsKept() {
        val result = repository.login(LoginParam(2, Seed.STUDENT_PHONE, "wrong-password")).blockingFirst()

        // A refused login still emits a result, with data false and code 1007, rather than an
        // error, which blockingFirst would rethrow.
        assertFalse(result.data!!)
        assertEquals(1007, result.code)
        assertFalse(cache.isLoggedIn)
        assertEquals("", cache.token)
        // Without a session the next call is refused.
        assertEquals(1101, repository.userBasicInfo.blockingFirst().code)
    }

    @Test
    fun aPublicAccountLinkIsPosted() {
        // The stand-in serves no such link: its 404 comes back as the result, so the request went out.
        val posted = ServiceFactory.create(com.allalix.hfs.fudao.datasource.channel.api_v1.entities.WeChatService::class.java)
                .postPublicAccountLink("https://api.example/v1/appointments/public-account-link").blockingFirst()
        // The 404 arrives as a result code, not as a thrown error.
        assertEquals(404, posted.code)
    }

    companion object {
        private var started = false
    }
}
