/*
 * Checks how ConfigRepository.loadTcpGateInfos keeps and ages the TCP gate list. setUp starts
 * StandInServer once per class and points the "fudao.localServer" property at it. It binds one
 * YxSP store into DataSourceKodeinHolder, initializes NetConfig and wires the repository with a
 * real ConfigService and a YxSpConfigCache on that store; the two collaborators the tests never
 * reach are throwing proxies. Each test sets StandInServer.gateAddress to make the server send a
 * gate or none, calls loadTcpGateInfos and then reads or shifts the cache's tcpInfo and
 * tcpCacheTime.
 */
package com.allalix.hfs.fudao.datasource.repositories

import android.content.Context
import com.allalix.hfs.fudao.datasource.AppInfo
import com.allalix.hfs.fudao.datasource.Device
import com.allalix.hfs.fudao.datasource.DeviceType
import com.allalix.hfs.fudao.datasource.channel.api.VersionService
import com.allalix.hfs.fudao.datasource.channel.api_v1.ConfigService
import com.allalix.hfs.fudao.datasource.channel.cache.AdConfigCache
import com.allalix.hfs.fudao.datasource.channel.cache.impl.GlobalConfigCacheImpl
import com.allalix.hfs.fudao.datasource.channel.cache.impl.YxSpConfigCache
import com.allalix.hfs.fudao.datasource.di.DataSourceKodeinHolder
import com.allalix.hfs.fudao.datasource.net.core.NetConfig
import com.allalix.hfs.fudao.datasource.net.core.ServiceFactory
import com.allalix.hfs.fudao.datasource.repositories.impl.ConfigRepository
import com.allalix.yxsp.YxSP
import org.junit.After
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
import java.lang.reflect.Proxy

/**
 * The TCP gate list: what the config server sends is used and kept; when it sends none the kept
 * list stands in for it, for 72 hours after it was fetched, and is dropped after that.
 */
@RunWith(RobolectricTestRunner::class)
class ConfigRepositoryGateCacheTest {

    /**
     * The same YxSpConfigCache instance the repository writes to, so tests read tcpInfo from it
     * and move tcpCacheTime back directly.
     */
    private lateinit var cache: YxSpConfigCache
    private lateinit var repository: ConfigRepository

    @Before
    fun setUp() {
        val context: Context = RuntimeEnvironment.getApplication()
        // JUnit makes a new instance per test, so the flag lives in the companion object and the
        // server is started only once per class run.
        if (!started) {
            System.setProperty("fudao.localServer", StandInServer.start())
            started = true
        }
        val yxSP = YxSP.getSharedPreferences(context, "gate-test", Context.MODE_PRIVATE)
        // The same YxSP that backs the cache below, so anything resolving YxSP through
        // DataSourceKodeinHolder reads and writes the same store.
        DataSourceKodeinHolder.module.baseKodein = Kodein {
            bind<YxSP>() with singleton { yxSP }
        }
        NetConfig.initialize(context, AppInfo("com.allalix.fudao", "pad", Device.PAD, "1", 1, DeviceType.ANDROID_PAD))
        cache = YxSpConfigCache(yxSP)
        // Only ConfigService is a real client; VersionService and AdConfigCache come from unused,
        // so any call on them fails the test with UnsupportedOperationException naming the method.
        repository = ConfigRepository(unused(VersionService::class.java), yxSP, GlobalConfigCacheImpl(yxSP),
                ServiceFactory.create(ConfigService::class.java), cache, unused(AdConfigCache::class.java))
    }

    @After
    fun tearDown() {
        // Clearing the gate address means the next test starts with a server that serves no gate.
        StandInServer.gateAddress = null
    }

    @Test
    fun servedGatesAreKeptAndStandInWhileFresh() {
        StandInServer.gateAddress = "127.0.0.1:9001"
        val served = repository.loadTcpGateInfos().blockingFirst()
        assertEquals(1, served.size)
        assertTrue(cache.tcpInfo.isNotEmpty())

        // The server has no gates now: the kept list is used.
        StandInServer.gateAddress = null
        // Compares only the addresses of the served list and the list returned from the cache.
        assertEquals(served.map { it.address }, repository.loadTcpGateInfos().blockingFirst().map { it.address })
        // Logging in or out does not touch the kept gates.
        cache.setSessionId("another-session")
        assertEquals(1, repository.loadTcpGateInfos().blockingFirst().size)
    }

    @Test
    fun keptGatesExpireAfter72Hours() {
        StandInServer.gateAddress = "127.0.0.1:9001"
        repository.loadTcpGateInfos().blockingFirst()
        StandInServer.gateAddress = null

        // 71 * 60 * 60 * 1000L is 255,600,000 ms, one hour inside the 72-hour window of
        // 259,200,000 ms, so the kept gate is still returned.
        cache.tcpCacheTime = System.currentTimeMillis() - 71 * 60 * 60 * 1000L
        assertEquals(1, repository.loadTcpGateInfos().blockingFirst().size)

        // 73 hours is 262,800,000 ms, past 259,200,000, so the list comes back empty and tcpInfo
        // is reset to the empty string.
        cache.tcpCacheTime = System.currentTimeMillis() - 73 * 60 * 60 * 1000L
        assertEquals(0, repository.loadTcpGateInfos().blockingFirst().size)
        assertEquals("", cache.tcpInfo)
    }

    /**
     * Builds a JDK dynamic proxy for an interface whose every call, including toString, equals and
     * hashCode, throws with the method's name; Proxy.newProxyInstance rejects a type that is not
     * an interface.
     */
    private fun <T> unused(type: Class<T>): T =
            type.cast(Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { _, method, _ ->
                throw UnsupportedOperationException(method.name)
            })

    companion object {
        private var started = false
    }
}
