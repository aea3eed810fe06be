/*
 * Maps the mkapi host to a base URI for the current environment.
 */
package com.allalix.hfs.fudao.datasource.net.interceptors

import android.net.Uri

object MkApiUrlInterceptor : UrlInterceptor {


    private val releaseUri: Uri = Uri.parse("https://mkapi.partner-api.example")

    private val debugUri: Uri = Uri.parse("https://mkapi.partner-api.example")
    private val selfUri: Uri = Uri.parse("https://mkapi.partner-api.example")


    /**
     * PRERELEASE, the one value not listed, falls to the release URI.
     */
    override fun resolveUri(release: ENV): Uri = when (release) {
        ENV.RELEASE -> releaseUri
        ENV.TEST -> debugUri
        ENV.SELFTEST -> selfUri
        else -> releaseUri
    }

    /**
     * Any of the three configured hosts counts as a match.
     */
    override fun matchesHost(originHost: String): Boolean = releaseUri.host == originHost
            || selfUri.host == originHost
            || debugUri.host == originHost

}
