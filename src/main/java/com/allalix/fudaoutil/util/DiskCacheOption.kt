package com.allalix.fudaoutil.util

import com.bumptech.glide.load.Key
import java.security.MessageDigest

/**
 * Whether a request keeps its image on disk, as part of the request's cache key: the same image
 * loaded with and without it is cached apart.
 */
class DiskCacheOption(private val diskCache: Boolean) : Key {

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update((if (diskCache) "disk-cache" else "no-disk-cache").toByteArray())
    }

    override fun equals(other: Any?) = other is DiskCacheOption && other.diskCache == diskCache

    override fun hashCode() = diskCache.hashCode()
}
