/*
 * Single interceptor that hands each request to the first registered UrlInterceptor whose
 * matchesHost accepts the request's host, passing currentEnv so the host is rewritten for that
 * environment. When AppConfig.localServer is set, the chain handed on is wrapped in
 * LocalServerChain, which redirects whatever request finally proceeds. Only interceptors already
 * registered when a request runs take part.
 */
package com.allalix.hfs.fudao.datasource.net.interceptors

import com.allalix.hfs.fudao.datasource.AppConfig
import okhttp3.Call
import okhttp3.Connection
import okhttp3.HttpUrl
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response
import java.util.concurrent.TimeUnit

/**
 * Interceptor 负责拦截的网络请求，并替换为适合当前环境的url
 */
object UrlInterceptorRegistry : Interceptor {
    /**
     * Checked in insertion order and the first match wins.
     */
    private val interceptors = mutableListOf<UrlInterceptor>()

    /**
     * Read on every request, so a change applies to the next request without rebuilding the
     * client.
     */
    var currentEnv = ENV.RELEASE

    fun addInterceptor(interceptor: UrlInterceptor) {
        interceptors.add(interceptor)
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        var originHost = chain.request().url().host()
        // With a stand-in server set, every request leaves for it, after the host's own rewriting.
        val target = AppConfig.localServer?.let { LocalServerChain(chain, it) } ?: chain
        // With no match the request proceeds as it is, redirected only when a local server is set.
        return interceptors.firstOrNull { it.matchesHost(originHost) }
            ?.interceptWithEnv(target, currentEnv) ?: target.proceed(chain.request())
    }

    /**
     * Sends each request that goes on to "<server>/<host>/<path>?<query>".
     */
    private class LocalServerChain(private val chain: Interceptor.Chain, private val server: String) : Interceptor.Chain {
        /**
         * Returns the wrapped chain's request, not the redirected one.
         */
        override fun request(): Request = chain.request()

        override fun proceed(request: Request): Response {
            val url = request.url()
            val query = url.encodedQuery()?.let { "?$it" } ?: ""
            // encodedPath starts with "/", so server S with host h, path /v1/a and query b=1 gives
            // "S/h/v1/a?b=1"; HttpUrl.get throws IllegalArgumentException when the result is not a
            // valid http or https URL.
            val localUrl = HttpUrl.get(server + "/" + url.host() + url.encodedPath() + query)
            return chain.proceed(request.newBuilder().url(localUrl).build())
        }

        override fun connection(): Connection? = chain.connection()

        override fun call(): Call = chain.call()

        override fun connectTimeoutMillis(): Int = chain.connectTimeoutMillis()

        /**
         * Each with* override rewraps the new chain so that a changed timeout keeps the redirect.
         */
        override fun withConnectTimeout(timeout: Int, unit: TimeUnit): Interceptor.Chain =
            LocalServerChain(chain.withConnectTimeout(timeout, unit), server)

        override fun readTimeoutMillis(): Int = chain.readTimeoutMillis()

        override fun withReadTimeout(timeout: Int, unit: TimeUnit): Interceptor.Chain =
            LocalServerChain(chain.withReadTimeout(timeout, unit), server)

        override fun writeTimeoutMillis(): Int = chain.writeTimeoutMillis()

        override fun withWriteTimeout(timeout: Int, unit: TimeUnit): Interceptor.Chain =
            LocalServerChain(chain.withWriteTimeout(timeout, unit), server)
    }
}
