package com.allalix.hfs.fudao.datasource.net

import android.content.Context
import com.allalix.hfs.fudao.datasource.AppInfo
import com.allalix.hfs.fudao.datasource.Device
import com.allalix.hfs.fudao.datasource.DeviceType
import com.allalix.hfs.fudao.datasource.EventBus
import com.allalix.hfs.fudao.datasource.accessibility.AccessInvalidEvent
import com.allalix.hfs.fudao.datasource.channel.api.entities.AFDResult
import com.allalix.hfs.fudao.datasource.channel.api_v1.UserCenterService
import com.allalix.hfs.fudao.datasource.channel.api_v1.UsersService
import com.allalix.hfs.fudao.datasource.di.DataSourceKodeinHolder
import com.allalix.hfs.fudao.datasource.net.core.NetConfig
import com.allalix.hfs.fudao.datasource.net.core.ServiceFactory
import com.allalix.network.GsonHolder
import com.allalix.yxsp.YxSP
import com.google.gson.reflect.TypeToken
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
import standin.StandInServer

/**
 * NetConfig's client as the app sets it up, against the stand-in server (reached under
 * "/<host>/<path>"): a reply saying the session expired raises AccessInvalidEvent, and an HTTP
 * failure becomes a failed result; a reply under the keys AFDResult reads fills its code, message
 * and data. (A login let in or refused, and its session going with the next call, is
 * UserRepositoryLoginTest's.)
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
    fun anExpiredSessionRaisesTheReloginAndAnHttpErrorBecomesAFailedResult() {
        val relogin = EventBus.observe<AccessInvalidEvent>().test()

        // No session cookie: the server's "expired" reply asks the app to log in again.
        val expired = ServiceFactory.create(UserCenterService::class.java).basicInfo.blockingFirst()
        assertEquals(1101, expired.code)
        relogin.assertValueCount(1)

        val broken = ServiceFactory.create(UsersService::class.java).rechargeInfo.blockingFirst()
        assertEquals(404, broken.code)
        assertTrue(broken.msg, broken.msg.contains("HttpException"))
    }

    @Test
    fun anAfdReplyFillsTheResultsCodeMessageAndData() {
        val type = object : TypeToken<AFDResult<List<String>>>() {}.type
        val listed: AFDResult<List<String>> = GsonHolder.gson.fromJson("{\"listsres\":0,\"hint\":\"好\",\"list\":[\"a\"]}", type)
        assertEquals(0, listed.code)
        assertEquals("好", listed.msg)
        assertEquals(listOf("a"), listed.data)
        val plain: AFDResult<List<String>> = GsonHolder.gson.fromJson("{\"data\":[\"b\"]}", type)
        assertEquals(Int.MAX_VALUE, plain.code)
        assertEquals(listOf("b"), plain.data)
    }

    companion object {
        private var initialized = false
    }
}
