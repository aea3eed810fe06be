package com.allalix.hfs.fudao.datasource.net.interceptors

/**
 * The caching a request asks for in its "CustomCacheControl" header, e.g.
 * "max-age=600, force-cache-when-offline": how long its reply may be cached ([maxAge], seconds),
 * whether to skip the cache ([forceNetwork]) and whether to answer from the cache when offline
 * ([forceCacheWhenOffline]).
 */
class CustomCacheControl(
    val maxAge: Int,
    val forceNetwork: Boolean,
    val forceCacheWhenOffline: Boolean
) {
    companion object {
        fun parse(header: String): CustomCacheControl {
            val directives = header.split(',').map { it.trim().lowercase() }
            val maxAge = directives.firstOrNull { it.startsWith("max-age=") }
                ?.substringAfter('=')?.toIntOrNull() ?: 0
            return CustomCacheControl(
                maxAge,
                "force-network" in directives,
                "force-cache-when-offline" in directives
            )
        }
    }
}
