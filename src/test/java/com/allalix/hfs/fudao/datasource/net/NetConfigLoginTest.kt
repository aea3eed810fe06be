package com.allalix.hfs.fudao.datasource.net

import android.content.Context
import org.robolectric.RuntimeEnvironment
import com.allalix.hfs.fudao.datasource.AppInfo
import com.allalix.hfs.fudao.datasource.Device
import com.allalix.hfs.fudao.datasource.DeviceType
import com.allalix.hfs.fudao.datasource.EventBus
import com.allalix.hfs.fudao.datasource.accessibility.AccessInvalidEvent
import com.allalix.hfs.fudao.datasource.HfsException
import com.allalix.hfs.fudao.datasource.channel.api_v1.UsersService
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.requ.LoginParam
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.requ.VCodeParam
import com.allalix.hfs.fudao.datasource.di.DataSourceKodeinHolder
import com.allalix.hfs.fudao.datasource.net.core.NetConfig
import com.allalix.hfs.fudao.datasource.net.core.ServiceFactory
import com.allalix.hfs.fudao.datasource.processResult
import com.allalix.yxsp.YxSP
import com.sun.net.httpserver.HttpServer
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.kodein.di.Kodein
import org.kodein.di.generic.bind
import org.kodein.di.generic.singleton
import org.robolectric.RobolectricTestRunner
import java.net.InetSocketAddress
import java.util.concurrent.CopyOnWriteArrayList

/**
 * NetConfig's client as the app sets it up: UsersService calls go to the local server under
 * "/<host>/<path>", a failed login keeps the server's code, the session cookie the server sets is
 * sent with the next call and dropped by clearCookies, an HTTP failure becomes a failed result, and
 * a reply saying the session expired raises AccessInvalidEvent (the home screen asks for a new login).
 */
@RunWith(RobolectricTestRunner::class)
class NetConfigLoginTest {

    @Before
    fun setUp() {
        requests.clear()
        if (!initialized) {
            val context: Context = RuntimeEnvironment.getApplication()
            System.setProperty("fudao.localServer", "http://127.0.0.1:${server.address.port}")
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

        val result = users.login(LoginParam(2, "13800000000", "secret")).blockingFirst()
        assertTrue(result.success)
        assertEquals("s-1", result.data!!.sid)
        assertEquals("POST /backend.example/v1/users/sessions", requests[0].substringBefore(" |"))

        users.getWxBindStatus().blockingFirst()
        assertTrue(requests[1], requests[1].contains("Cookie: hfsfd-session-id=s-1"))

        NetConfig.clearCookies()
        users.getWxBindStatus().blockingFirst()
        assertTrue(requests[2], !requests[2].contains("hfsfd-session-id"))
    }

    @Test
    fun failedLoginAndHttpErrorsBecomeFailedResults() {
        val users = ServiceFactory.create(UsersService::class.java)

        val refused = users.login(LoginParam(2, "13800000000", "wrong")).blockingFirst()
        assertEquals(2, refused.code)
        assertEquals("wrong password", refused.msg)
        val error = users.login(LoginParam(2, "13800000000", "wrong")).processResult()
            .map { "" }.onErrorReturn { (it as HfsException).code.toString() }.blockingFirst()
        assertEquals("2", error)

        val broken = users.getRechargeInfo().blockingFirst()
        assertEquals(500, broken.code)
        assertTrue(broken.msg, broken.msg.contains("HttpException"))
    }

    @Test
    fun anExpiredSessionReplyAsksForANewLogin() {
        val relogin = EventBus.observe<AccessInvalidEvent>().test()
        val users = ServiceFactory.create(UsersService::class.java)

        users.getWxBindStatus().blockingFirst()
        relogin.assertValueCount(0)

        val expired = users.requestRetrievingVCodes(VCodeParam(2, "13800000000")).blockingFirst()
        assertEquals(10, expired.code)
        relogin.assertValueCount(1)
    }

    companion object {
        private var initialized = false
        private val requests = CopyOnWriteArrayList<String>()

        /** Answers the calls these tests make: a login, the bind status and a broken path. */
        private val server: HttpServer = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
            createContext("/") { exchange ->
                val body = exchange.requestBody.readBytes().toString(Charsets.UTF_8)
                val path = exchange.requestURI.path
                requests.add("${exchange.requestMethod} $path | Cookie: ${exchange.requestHeaders.getFirst("Cookie")}")
                val (status, reply) = when {
                    path.endsWith("/users/sessions") && body.contains("\"password\":\"secret\"") -> {
                        exchange.responseHeaders.add("Set-Cookie", "hfsfd-session-id=s-1; Path=/")
                        200 to """{"code":0,"msg":"","data":{"id":"u-1","sid":"s-1","username":"13800000000"}}"""
                    }
                    path.endsWith("/users/sessions") -> 200 to """{"code":2,"msg":"wrong password"}"""
                    path.endsWith("/users/retrieving-vcodes") -> 200 to """{"code":10,"msg":"session expired"}"""
                    path.endsWith("/users/wx-bind-status") -> 200 to """{"code":0,"msg":"","data":{"wxBind":false}}"""
                    else -> 500 to "{}"
                }
                val bytes = reply.toByteArray()
                exchange.responseHeaders.add("Content-Type", "application/json")
                exchange.sendResponseHeaders(status, bytes.size.toLong())
                exchange.responseBody.use { it.write(bytes) }
            }
            start()
        }

        @AfterClass
        @JvmStatic
        fun stopServer() {
            server.stop(0)
        }
    }
}
