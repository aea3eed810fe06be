/*
 * Joins a base URL and a path; in debug builds it first rewrites the host to suit the network
 * environment reported by NetConfig.
 */
package com.allalix.fudao.web

import android.net.Uri
import com.allalix.hfs.fudao.datasource.AppConfig
import com.allalix.hfs.fudao.datasource.net.core.NetConfig
import com.allalix.hfs.fudao.datasource.net.interceptors.ENV

object WebUrlBuilder {

    fun buildUrl(baseUrl: String, path: String): String {
        val url: String
        val env = NetConfig.getEnv()
        if (AppConfig.isDebugMode()) {
            val uri = Uri.parse(baseUrl)
            url = when (env) {
                ENV.RELEASE -> baseUrl + path
                ENV.PRERELEASE -> (uri.scheme ?: "https") + "://" + "pre" + uri.host + path
                ENV.TEST -> (uri.scheme ?: "https") + "://" + "test" + uri.host + path
                ENV.SELFTEST -> (uri.scheme ?: "https") + "://" + "dev" + uri.host + path
            }

        } else {
            // Non-debug builds never rewrite, whatever environment NetConfig reports.
            url = baseUrl + path
        }
        return url
    }
}
