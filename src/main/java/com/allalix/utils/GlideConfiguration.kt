/*
 * Forwards all three Glide module hooks to the module from GlideModuleProvider, which is fetched
 * once, on the first hook call.
 */
package com.allalix.utils

import android.annotation.SuppressLint
import android.content.Context
import com.bumptech.glide.Glide
import com.bumptech.glide.GlideBuilder
import com.bumptech.glide.Registry
import com.bumptech.glide.module.AppGlideModule

class GlideConfiguration: AppGlideModule() {
    private val configLazy = lazy {
        GlideModuleProvider.getModule()
    }

    @SuppressLint("CheckResult")
    override fun applyOptions(context: Context, builder: GlideBuilder) {
        config.applyOptions(context, builder)
    }

    override fun registerComponents(context: Context, glide: Glide, registry: Registry) {
        config.registerComponents(context, glide, registry)
    }

    override fun isManifestParsingEnabled(): Boolean = config.isManifestParsingEnabled

    /**
     * Must stay below configLazy: the delegate is read during construction in declaration order
     * and would still be null if declared earlier.
     */
    private val config: AppGlideModule by configLazy
}
