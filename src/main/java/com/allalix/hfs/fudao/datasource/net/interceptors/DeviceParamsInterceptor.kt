/*
 * Rewrites requests for the site host onto the environment's scheme and host, then appends fixed
 * device query parameters from, return_type and ver. It overrides interceptWithEnv entirely,
 * building the new request and proceeding with it itself.
 */
package com.allalix.hfs.fudao.datasource.net.interceptors

import android.net.Uri
import okhttp3.Interceptor
import okhttp3.Response

/**
 * 替换为适合当前环境的url，并追加设备参数
 */
class DeviceParamsInterceptor(
    private val deviceTag: String,
    private val version: Int
) : UrlInterceptor {


    private val releaseUri: Uri = Uri.parse("http://www.app-site.example/")

    private val debugUri: Uri = Uri.parse("http://www.app-site.example/")

    /**
     * RELEASE and PRERELEASE use the release URI; TEST and SELFTEST fall to the debug URI.
     */
    override fun resolveUri(release: ENV): Uri = when (release) {
        ENV.RELEASE -> releaseUri
        ENV.PRERELEASE -> releaseUri
        else -> debugUri
    }

    override fun matchesHost(originHost: String): Boolean =
        releaseUri.host == originHost || debugUri.host == originHost

    override fun interceptWithEnv(chain: Interceptor.Chain, isReleaseEnv: ENV): Response {
        val targetHttpUrl = resolveUri(isReleaseEnv)

        val originRequest = chain.request()
        val originHttpUrl = originRequest.url()

        // Only scheme and host are replaced; path, query and the rest of the original URL are
        // kept. requireNotNull throws IllegalArgumentException when the target lacks either.
        var httpUrlBuilder =
            originHttpUrl.newBuilder()
                .scheme(requireNotNull(targetHttpUrl.scheme) { "uri.scheme must not be null" })
                .host(requireNotNull(targetHttpUrl.host) { "uri.host must not be null" })

        val url = httpUrlBuilder.build().url().toString()
        var urlString = url

        // Joins with "&" when the URL already has a query, else with "?": ".../a?x=1" becomes
        // ".../a?x=1&from=tag&return_type=json&ver=3" for deviceTag "tag" and version 3. The
        // original request tag is carried over.
        val newRequest = originRequest.newBuilder()
            .url("$urlString${if (urlString.contains("?")) "&" else "?"}from=${deviceTag}&return_type=json&ver=$version")
            .tag(originRequest.tag())
            .build()

        return chain.proceed(newRequest)
    }
}
