package com.allalix.utils

import com.bumptech.glide.module.AppGlideModule

internal object GlideModuleProvider {
    private var instance: AppGlideModule? = null
    /**
     * Returns the stored module if set, otherwise a new CacheGlideModule on each call.
     */
    fun getModule(): AppGlideModule = instance ?: CacheGlideModule()
}
