/*
 * Registers the cache layer in a Kodein builder: a single YxSP preference store, then cache
 * implementations that obtain it and their other dependencies through instance(). Singletons are
 * created lazily on first lookup and then shared. The homework and practise answer caches are
 * multitons keyed by a database name, so each distinct name gets its own instance. Context,
 * CacheDao and RecommendAnswerInfoDao must be bound in the same container before these bindings
 * are resolved.
 */
package com.allalix.hfs.fudao.datasource.di.modules

import android.content.Context
import com.tencent.bugly.crashreport.CrashReport
import com.allalix.hfs.fudao.datasource.channel.cache.AdConfigCache
import com.allalix.hfs.fudao.datasource.channel.cache.AppointmentClassCache
import com.allalix.hfs.fudao.datasource.channel.cache.ContractConfirmCache
import com.allalix.hfs.fudao.datasource.channel.cache.DoPractiseAnswerCache
import com.allalix.hfs.fudao.datasource.channel.cache.GlobleConfigCache
import com.allalix.hfs.fudao.datasource.channel.cache.HomeworkAnswerCache
import com.allalix.hfs.fudao.datasource.channel.cache.TestConfigCache
import com.allalix.hfs.fudao.datasource.channel.cache.UserCache
import com.allalix.hfs.fudao.datasource.channel.cache.UserInfoCache
import com.allalix.hfs.fudao.datasource.channel.cache.WebViewUrlCache
import com.allalix.hfs.fudao.datasource.channel.cache.impl.AdConfigCacheImpl
import com.allalix.hfs.fudao.datasource.channel.cache.impl.AppointmentClassCacheImpl
import com.allalix.hfs.fudao.datasource.channel.cache.impl.ContractConfirmCacheImpl
import com.allalix.hfs.fudao.datasource.channel.cache.impl.DbCache
import com.allalix.hfs.fudao.datasource.channel.cache.impl.DoPractiseAnswerCacheImpl
import com.allalix.hfs.fudao.datasource.channel.cache.impl.GlobalConfigCacheImpl
import com.allalix.hfs.fudao.datasource.channel.cache.impl.TestConfigCacheImpl
import com.allalix.hfs.fudao.datasource.channel.cache.impl.UserInfoYxSpCache
import com.allalix.hfs.fudao.datasource.channel.cache.impl.YxSpCache
import com.allalix.hfs.fudao.datasource.channel.cache.impl.YxSpConfigCache
import com.allalix.hfs.fudao.datasource.channel.db.dao.CacheDao
import com.allalix.hfs.fudao.datasource.channel.db.dao.RecommendAnswerInfoDao
import com.allalix.yxsp.YxSP
import org.kodein.di.Kodein
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance
import org.kodein.di.generic.multiton
import org.kodein.di.generic.singleton

/**
 * Implementing the (Kodein.Builder) -> Unit function type lets this object be passed directly as a
 * Kodein.Module init block.
 */
object BindCaches: (Kodein.Builder) -> Unit {
    override fun invoke(builder: Kodein.Builder) {
        with(builder){
            bind<YxSP>() with singleton {
                // Multi-process mode is tried first, so the preference file can be shared across
                // app processes.
                try {
                    // ask for the Context instance
                    YxSP.getSharedPreferences(
                        instance<Context>(),
                        "defaultsharepreference",
                        Context.MODE_MULTI_PROCESS
                    )
                } catch (e: Exception) {
                    // If opening fails, the exception is reported and the same file name is
                    // reopened with MODE_PRIVATE, so the binding still yields a store.
                    CrashReport.postCatchedException(e)
                    YxSP.getSharedPreferences(instance<Context>(), "defaultsharepreference", Context.MODE_PRIVATE)
                }
            }

            bind<UserInfoCache>() with singleton {
                // The type each instance() call resolves is inferred from the constructor's
                // parameter type.
                YxSpConfigCache(instance())
            }

            bind<GlobleConfigCache>() with singleton {
                GlobalConfigCacheImpl(instance())
            }

            bind<UserCache>() with singleton {
                // Two dependencies are resolved, each by its own constructor parameter type.
                UserInfoYxSpCache(instance(), instance())
            }

            // A lookup must supply the String argument; repeated lookups with the same name return
            // the same DbCache, while a different name builds a new one.
            bind<HomeworkAnswerCache>() with multiton { dbName:String ->
                DbCache(dbName, instance(), instance<CacheDao>())
            }

            // The DAO type is stated explicitly, as in the DbCache binding above, rather than left
            // to inference.
            bind<DoPractiseAnswerCache>() with multiton { dbName:String ->
                DoPractiseAnswerCacheImpl(dbName, instance(), instance<RecommendAnswerInfoDao>())
            }

            bind<AppointmentClassCache>() with singleton {
                // It needs no dependencies from the container.
                AppointmentClassCacheImpl()
            }

            bind<AdConfigCache>() with singleton {
                AdConfigCacheImpl(instance(), instance())
            }

            bind<ContractConfirmCache>() with singleton {
                ContractConfirmCacheImpl(instance())
            }

            bind<WebViewUrlCache>() with singleton {
                // WebViewUrlCache is served by a general preference-backed YxSpCache rather than a
                // dedicated class.
                YxSpCache(instance())
            }

            bind<TestConfigCache>() with singleton {
                TestConfigCacheImpl(instance())
            }
        }
    }

}
