package com.allalix.hfs.fudao.datasource.net

import android.content.Context
import com.allalix.hfs.fudao.datasource.AppInfo
import com.allalix.hfs.fudao.datasource.Device
import com.allalix.hfs.fudao.datasource.DeviceType
import com.allalix.hfs.fudao.datasource.EventBus
import com.allalix.hfs.fudao.datasource.HfsException
import com.allalix.hfs.fudao.datasource.accessibility.AccessInvalidEvent
import com.allalix.hfs.fudao.datasource.channel.api_v1.UserCenterService
import com.allalix.hfs.fudao.datasource.channel.api_v1.UsersService
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.requ.LoginParam
import com.allalix.hfs.fudao.datasource.di.DataSourceKodeinHolder
import com.allalix.hfs.fudao.datasource.net.core.NetConfig
import com.allalix.hfs.fudao.datasource.net.core.ServiceFactory
import com.allalix.hfs.fudao.datasource.processResult
import com.allalix.yxsp.YxSP
import org.junit.Assert.assertEquals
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
import java.util.concurrent.TimeUnit

/**
 * NetConfig's client as the app sets it up, against the stand-in server: the login of UsersService
 * reaches it under "/<host>/<path>", the session cookie it sets is sent with the next call and
 * dropped by clearCookies, a refused login keeps the server's code, a reply saying the session
 * expired raises AccessInvalidEvent, and an HTTP failure becomes a failed result.
 */
@RunWith(RobolectricTestRunner::class)
class NetConfigLoginTest {

    @Before
    fun setUp() {
        if (!initialized) {
            val context: Context = RuntimeEnvironment.getApplication()
            System.setProperty("fudao.localServer", StandInServer.start())
            DataSourceKodeinHolder.module.baseKodein = Kodein {
                bind<YxSP>() with singleton { YxSP.getSharedPreferences(context, "test", Context.MODE_PRIVATE) }
            }
            NetConfig.initialize(context, AppInfo("com.allalix.fudao", "pad", Device.PAD, "1", 1, DeviceType.ANDROID_PAD))
            initialized = true
        }
        NetConfig.clearCookies()
    }

    @Test
    fun loginKeepsTheSessionForTheNextCallUntilCookiesAreCleared() {
        val users = ServiceFactory.create(UsersService::class.java)
        val userCenter = ServiceFactory.create(UserCenterService::class.java)
        val relogin = EventBus.observe<AccessInvalidEvent>().test()

        val result = users.login(LoginParam(2, Seed.STUDENT_PHONE, Seed.PASSWORD)).blockingFirst()
        assertTrue(result.msg, result.success)
        assertTrue(result.data!!.sid.isNotEmpty())

        val basicInfo = userCenter.basicInfo.blockingFirst()
        assertTrue(basicInfo.msg, basicInfo.success)
        relogin.assertValueCount(0)

        NetConfig.clearCookies()
        val expired = userCenter.basicInfo.blockingFirst()
        assertEquals(1101, expired.code)
        relogin.assertValueCount(1)
    }

    @Test
    fun refusedLoginAndHttpErrorsBecomeFailedResults() {
        val users = ServiceFactory.create(UsersService::class.java)

        val refused = users.login(LoginParam(2, Seed.STUDENT_PHONE, "wrong-password")).blockingFirst()
        assertEquals(1007, refused.code)
        users.login(LoginParam(2, Seed.STUDENT_PHONE, "wrong-password")).processResult().test()
            .awaitDone(10, TimeUnit.SECONDS)
            .assertError { it is HfsException && it.code == 1007 }

        val broken = users.rechargeInfo.blockingFirst()
        assertEquals(404, broken.code)
        assertTrue(broken.msg, broken.msg.contains("HttpException"))
    }

    companion object {
        private var initialized = false
    }
}
