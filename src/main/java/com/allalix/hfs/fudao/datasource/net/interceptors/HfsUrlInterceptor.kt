package com.allalix.hfs.fudao.datasource.net.interceptors

import android.net.Uri
import okhttp3.Interceptor
import okhttp3.Response

/**
 * The app's own API hosts: each keeps its host in every environment, and goes over plain http
 * when [useHttp] is set (a test switch for reading the traffic).
 */
object HfsUrlInterceptor : UrlInterceptor {

    var useHttp: Boolean = false

    val isHttpEnabled: Boolean
        get() = useHttp

    private val hosts = setOf(
        "backend.example",
        "api.example",
        "api.learning.example",
        "staff.example",
        "verify.example",
        "teacher.learning.example"
    )

    private val releaseUri: Uri = Uri.parse("https://backend.example/")

    override fun resolveUri(release: ENV): Uri =
        if (useHttp) releaseUri.buildUpon().scheme("http").build() else releaseUri

    override fun matchesHost(originHost: String): Boolean = originHost in hosts

    override fun interceptWithEnv(chain: Interceptor.Chain, isReleaseEnv: ENV): Response {
        val originRequest = chain.request()
        if (!useHttp) {
            return chain.proceed(originRequest)
        }
        val url = originRequest.url().newBuilder().scheme("http").build()
        return chain.proceed(originRequest.newBuilder().url(url).build())
    }
}
