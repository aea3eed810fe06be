/*
 * Supplies the cache settings used on Android: a disk cache in the app's cache directory, a
 * per-user key read from the injected user info cache, and an enabled flag that simply follows
 * network connectivity.
 */
package com.allalix.hfs.fudao.datasource.net.interceptors

import android.content.Context
import com.allalix.fudaoutil.extensions.isConnected
import com.allalix.hfs.fudao.datasource.channel.cache.UserInfoCache
import com.allalix.hfs.fudao.datasource.di.DataSourceKodeinHolder
import okhttp3.Cache
import org.kodein.di.direct
import org.kodein.di.generic.instance
import java.io.File

class AndroidCustomCacheConfig(
    private val context: Context
) : CustomCacheConfig {
    /**
     * Size limit is 1024 * 1024 * 10 = 10,485,760 bytes.
     */
    override fun getCacheControl(): Cache? =
        Cache(File(context.cacheDir, "afd-http-cache"), 1024 * 1024 * 10L)

    override fun getCacheKey(): String {
        val infoCache: UserInfoCache = DataSourceKodeinHolder.module.direct.instance()
        return infoCache.realName
    }

    override fun isCacheEnabled(): Boolean = context.isConnected()
}
