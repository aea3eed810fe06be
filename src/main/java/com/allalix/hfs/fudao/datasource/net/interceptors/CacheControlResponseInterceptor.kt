package com.allalix.hfs.fudao.datasource.net.interceptors

import okhttp3.Response

internal class CacheControlResponseInterceptor(
    customCacheConfig: CustomCacheConfig
) : BaseCacheInterceptor(customCacheConfig) {
    override fun rewriteResponse(response: Response, customCacheControl: CustomCacheControl): Response {
        return response.newBuilder().apply {
            removeHeader("Pragma")
            removeHeader("Cache-Control")
            // For maxAge 60 this yields "public, max-age=60".
            header("Cache-Control", "public, max-age=${customCacheControl.maxAge}")
        }.build()

    }
}
