/*
 * Request-side hook: tags the URL with the per-user cache key and picks an OkHttp cache policy
 * from the parsed header.
 */
package com.allalix.hfs.fudao.datasource.net.interceptors

import okhttp3.CacheControl
import okhttp3.Request

internal class CacheControlRequestInterceptor(customCacheConfig: CustomCacheConfig) : BaseCacheInterceptor(customCacheConfig) {
    override fun rewriteRequest(request: Request, customCacheControl: CustomCacheControl): Request {
        val url = request.url().newBuilder().apply {
            // The key becomes part of the URL, which OkHttp's cache keys entries on, so entries
            // for different key values stay apart.
            addQueryParameter("customCacheKey", customCacheConfig.cacheKey)
        }.build()

        return request.newBuilder().apply {
            url(url)
            if (customCacheControl.forceNetwork) {
                cacheControl(CacheControl.FORCE_NETWORK)
            } else {
                // forceNetwork wins; otherwise only cached data is used when the config reports
                // caching disabled (on Android, no connection) and forceCacheWhenOffline is set.
                // Any other case keeps the request's own cache control.
                if (!customCacheConfig.isCacheEnabled && customCacheControl.forceCacheWhenOffline) {
                    cacheControl(CacheControl.FORCE_CACHE)
                }
            }
        }.build()

    }
}
