/*
 * Wires a cache config into a NetworkClient builder: the cache when the config supplies one, the
 * request hook as an interceptor and the response hook as a network interceptor.
 */
package com.allalix.hfs.fudao.datasource.net.interceptors

import com.allalix.network.NetworkClient

fun NetworkClient.Builder.addCacheInterceptors(
    cacheConfig: CustomCacheConfig
) = apply {

    if (cacheConfig.cacheControl != null) {
        cache(cacheConfig.cacheControl!!)
    }

    addInterceptor(CacheControlRequestInterceptor(cacheConfig))
    addNetworkInterceptor(CacheControlResponseInterceptor(cacheConfig))
}
