/*
 * Maps the captcha service host to the base URI for the current environment.
 */
package com.allalix.hfs.fudao.datasource.net.interceptors

import android.net.Uri

/**
 * Interceptor 负责拦截的网络请求，并替换为适合当前环境的url
 */
object CaptchaUrlInterceptor : UrlInterceptor {

    private val releaseUri: Uri = Uri.parse("https://captcha.app-api.example/")

    private val debugUri: Uri = Uri.parse("https://captcha.app-api.example/")

    private val selfTestUri: Uri = Uri.parse("https://captcha.app-api.example/")

    /**
     * PRERELEASE shares the self-test URI; TEST uses the debug URI.
     */
    override fun resolveUri(release: ENV) = when (release) {
        ENV.RELEASE -> releaseUri
        ENV.PRERELEASE -> selfTestUri
        ENV.TEST -> debugUri
        ENV.SELFTEST -> selfTestUri
    }

    /**
     * Only the release and debug hosts are compared; a request to either goes through this
     * rewrite.
     */
    override fun matchesHost(originHost: String): Boolean =
        releaseUri.host == originHost || debugUri.host == originHost
}
