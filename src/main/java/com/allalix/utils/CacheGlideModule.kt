/*
 * Configures Glide image loading. GlideUrl requests are fetched through the OkHttp integration
 * loader, and a second loader is appended when a class of the given name can be created. Every
 * request defaults to non-hardware bitmaps, and loaded data goes to a 100 MiB disk cache. Manifest
 * parsing is switched off, so Glide does not look for modules declared in the manifest.
 */
package com.allalix.utils

import android.annotation.SuppressLint
import android.content.Context
import android.os.Environment
import android.util.Log
import com.bumptech.glide.Glide
import com.bumptech.glide.GlideBuilder
import com.bumptech.glide.Registry
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader
import com.bumptech.glide.load.engine.cache.ExternalPreferredCacheDiskCacheFactory
import com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.model.ModelLoaderFactory
import com.bumptech.glide.module.AppGlideModule
import com.bumptech.glide.request.RequestOptions
import java.io.InputStream

class CacheGlideModule: AppGlideModule() {
    override fun registerComponents(context: Context, glide: Glide, registry: Registry) {
        // replace drops Glide's default GlideUrl-to-stream loaders, so OkHttp handles these
        // requests ahead of any appended loader.
        registry.replace(GlideUrl::class.java, InputStream::class.java, OkHttpUrlLoader.Factory())
        // Optional extra loader, looked up by class name because it may not be present
        try {
            registry.append(GlideUrl::class.java,
                    InputStream::class.java,
                    Class.forName("com.allalix.fudao.l.a.c").newInstance() as ModelLoaderFactory<GlideUrl, InputStream>)
        } catch (e: Exception) {
            // A missing class, a failed instantiation or a failed cast ends up here; the warning
            // is logged and the OkHttp loader stays registered.
            Log.w("DefaultGlideModule", e)
        }
    }

    override fun isManifestParsingEnabled(): Boolean {
        return false
    }

    @SuppressLint("CheckResult")
    override fun applyOptions(context: Context, builder: GlideBuilder) {
        super.applyOptions(context, builder)
        builder.setDefaultRequestOptions(RequestOptions().disallowHardwareConfig())
        // 100 × 1024 × 1024 bytes.
        val cacheSize100MegaBytes = 104857600L
        // Only a fully mounted external store selects the external-preferred factory; both
        // factories use the Pictures directory name as the cache folder name.
        builder.setDiskCache(
                if (isExternalStorageMounted())
                    ExternalPreferredCacheDiskCacheFactory(context, Environment.DIRECTORY_PICTURES, cacheSize100MegaBytes)
                else
                    InternalCacheDiskCacheFactory(context, Environment.DIRECTORY_PICTURES, cacheSize100MegaBytes)
        )
    }
    /**
     * A read-only mount has a different state value, so it counts as not mounted.
     */
    private fun isExternalStorageMounted(): Boolean {
        return Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED
    }
}
