/*
 * Maps the SSO host to its environment URI and, after the shared rewrite and call, reports the
 * response with status 200.
 */
package com.allalix.hfs.fudao.datasource.net.interceptors

import android.net.Uri
import okhttp3.Interceptor
import okhttp3.Response

/**
 * sso 服务特殊处理
 */
object SsoUrlInterceptor : UrlInterceptor {
    private val releaseUri: Uri = Uri.parse("http://sso.app-auth.example/")

    private val debugUri: Uri = Uri.parse("http://sso.app-auth.example/")

    /**
     * Only RELEASE and PRERELEASE get the release URI.
     */
    override fun resolveUri(release: ENV): Uri = when (release) {
        ENV.RELEASE -> releaseUri
        ENV.PRERELEASE -> releaseUri
        else -> debugUri
    }

    override fun matchesHost(originHost: String): Boolean =
        releaseUri.host == originHost || debugUri.host == originHost

    /**
     * The status is set to 200 whatever the server returned, so it reads as successful to code
     * that checks the code; headers and body are kept from the real response.
     */
    override fun interceptWithEnv(chain: Interceptor.Chain, isReleaseEnv: ENV): Response =
        super.interceptWithEnv(chain, isReleaseEnv)
            .newBuilder().code(200).build()
}
