package com.allalix.hfs.fudao.datasource.net.interceptors

import com.allalix.network.client.NetworkClientBuilder

fun NetworkClientBuilder.addCacheInterceptors(
    cacheConfig: CustomCacheConfig
) = apply {

    if (cacheConfig.cacheControl != null) {
        cache(cacheConfig.cacheControl!!)
    }

    addInterceptor(CacheControlRequestInterceptor(cacheConfig))
    addNetworkInterceptor(CacheControlResponseInterceptor(cacheConfig))
}
