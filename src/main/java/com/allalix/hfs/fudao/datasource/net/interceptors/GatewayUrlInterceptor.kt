/*
 * Maps the gateway host to the base URI for the current environment, with a separate entry for
 * each ENV value.
 */
package com.allalix.hfs.fudao.datasource.net.interceptors

import android.net.Uri

/**
 * Interceptor 负责拦截的网络请求，并替换为适合当前环境的url
 */
object GatewayUrlInterceptor : UrlInterceptor {

    private var isUserHttp: Boolean = false

    private val beReleaseUri: Uri = Uri.parse("https://gateway.app-api.example/")

    private val bePreReleaseUri: Uri = Uri.parse("https://gateway.app-api.example/")

    /**
     * Same address with its first "https" turned into "http"; picked for RELEASE only when
     * isUserHttp is true.
     */
    private val httpBeReleaseUri: Uri =
        Uri.parse("https://gateway.app-api.example/".replaceFirst("https", "http"))

    private val beDebugUri: Uri = Uri.parse("https://gateway.app-api.example/")

    private val beSelfTestUri: Uri = Uri.parse("http://test-gateway.app-api.example/")

    override fun resolveUri(release: ENV) = when (release) {
        ENV.RELEASE -> if (isUserHttp) httpBeReleaseUri else beReleaseUri
        ENV.PRERELEASE -> bePreReleaseUri
        ENV.TEST -> beDebugUri
        ENV.SELFTEST -> beSelfTestUri
    }

    /**
     * Only the release and debug hosts match; requests to other hosts are left to other
     * interceptors.
     */
    override fun matchesHost(originHost: String): Boolean = beReleaseUri.host == originHost || beDebugUri.host == originHost
}
