package com.allalix.hfs.fudao.datasource.net.interceptors

import android.net.Uri
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Sends the requests to the hosts it matches to the host of the chosen environment.
 */
interface UrlInterceptor {

    fun resolveUri(release: ENV): Uri

    fun matchesHost(originHost: String): Boolean

    /**
     * Replaces scheme and host of the request with those of [resolveUri]; path and query stay.
     */
    fun interceptWithEnv(chain: Interceptor.Chain, isReleaseEnv: ENV): Response {
        val targetUri = resolveUri(isReleaseEnv)
        val originRequest = chain.request()
        val url = originRequest.url().newBuilder()
            .scheme(requireNotNull(targetUri.scheme) { "uri.scheme must not be null" })
            .host(requireNotNull(targetUri.host) { "uri.host must not be null" })
            .build()
        return chain.proceed(originRequest.newBuilder().url(url).build())
    }
}
