/*
 * Runs a local HTTP server that answers every path with its running hit count, and an OkHttp
 * client built with addCacheInterceptors over a 1 MB disk cache whose key and online flag the
 * tests switch between calls. A repeated hit number in a reply means it came from the cache; a new
 * number means it reached the server.
 */
package com.allalix.hfs.fudao.datasource.net

import com.allalix.hfs.fudao.datasource.net.interceptors.CustomCacheConfig
import com.allalix.hfs.fudao.datasource.net.interceptors.addCacheInterceptors
import com.allalix.network.NetworkClient
import com.sun.net.httpserver.HttpServer
import okhttp3.Cache
import okhttp3.Request
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File
import java.net.InetSocketAddress
import java.util.concurrent.atomic.AtomicInteger

/**
 * The caching a request asks for with its CustomCacheControl header: kept for max-age seconds,
 * stale at once with max-age=0, skipped with force-network, kept apart per cache key, and served
 * from the cache when offline.
 */
@RunWith(RobolectricTestRunner::class)
class CacheInterceptorsTest {
    private val hits = AtomicInteger()
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        createContext("/") { exchange ->
            val bytes = "hit ${hits.incrementAndGet()}".toByteArray()
            exchange.sendResponseHeaders(200, bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
        }
        start()
    }
    private val cacheDir = File(RuntimeEnvironment.getApplication().cacheDir, "test-http-cache")
    private var key = "student-a"
    /**
     * The config's overrides read these fields on every call, so changing them mid-test takes
     * effect on the next request.
     */
    private var online = true
    private val config = object : CustomCacheConfig {
        private val cache = Cache(cacheDir, 1024 * 1024L)
        override fun getCacheControl() = cache
        override fun getCacheKey() = key
        override fun isCacheEnabled() = online
    }
    private val client = NetworkClient.Builder(RuntimeEnvironment.getApplication())
        .addCacheInterceptors(config).build().okHttpClient

    private fun get(cacheControl: String): String {
        val request = Request.Builder().url("http://127.0.0.1:${server.address.port}/v1/lessons")
            .header("CustomCacheControl", cacheControl).build()
        return client.newCall(request).execute().use { it.body()!!.string() }
    }

    @After
    fun tearDown() {
        server.stop(0)
        // The cache path is the same for every test instance, so it is deleted to keep one test's
        // cached replies out of the next.
        cacheDir.deleteRecursively()
    }

    @Test
    fun repliesAreCachedForMaxAgeUnlessForcedToTheNetwork() {
        assertEquals("hit 1", get("max-age=0"))
        assertEquals("hit 2", get("max-age=0"))
        // max-age=0 fetched twice gives hits 1 and 2; with max-age=600, hit 3 is stored and the
        // next request is answered with it.
        assertEquals("hit 3", get("max-age=600"))
        assertEquals("hit 3", get("max-age=600"))
        assertEquals("hit 4", get("max-age=600, force-network"))
    }

    @Test
    fun eachCacheKeyHasItsOwnEntryAndOfflineReadsTheCache() {
        assertEquals("hit 1", get("max-age=0"))
        // Student-b's first fetch is hit 2; once offline, each key gets back its own stored reply,
        // 2 for b and 1 for a.
        key = "student-b"
        assertEquals("hit 2", get("max-age=0"))
        online = false
        assertEquals("hit 2", get("max-age=0, force-cache-when-offline"))
        key = "student-a"
        assertEquals("hit 1", get("max-age=0, force-cache-when-offline"))
    }
}
