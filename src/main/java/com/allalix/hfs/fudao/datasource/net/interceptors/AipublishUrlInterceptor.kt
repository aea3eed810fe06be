/*
 * Picks the gateway base URI for an ENV and accepts requests to either of its two hosts.
 */
package com.allalix.hfs.fudao.datasource.net.interceptors

import android.net.Uri

/**
 * The API gateway of the tool services (config, software check, supervision).
 */
object AipublishUrlInterceptor : UrlInterceptor {

    private val releaseUri: Uri = Uri.parse("https://api-gateway.example/")

    private val debugUri: Uri = Uri.parse("https://api-gateway.example/")

    /**
     * RELEASE and PRERELEASE give releaseUri, while TEST or SELFTEST fall to else and give
     * debugUri.
     */
    override fun resolveUri(release: ENV): Uri = when (release) {
        ENV.RELEASE -> releaseUri
        ENV.PRERELEASE -> releaseUri
        else -> debugUri
    }

    override fun matchesHost(originHost: String): Boolean =
        releaseUri.host == originHost || debugUri.host == originHost
}
