/*
 * Reports analytics events to BossLogger through three entry points that differ only in which
 * BossLogger method they call. In debug mode each call also writes the id to AppLogger and, when
 * the test config enables tips, shows it as a toast. The call to BossLogger happens whether or not
 * debug mode is on.
 */
package com.allalix.fudao.common.bosslog

import android.app.Application
import android.content.Context
import app.log.AppLogger
import com.mellarel.logger.BossLogger
import com.allalix.hfs.fudao.datasource.AppConfig
import com.allalix.hfs.fudao.datasource.channel.cache.TestConfigCache
import com.allalix.hfs.fudao.datasource.di.DataSourceKodeinHolder
import org.jetbrains.anko.runOnUiThread
import org.jetbrains.anko.toast
import org.kodein.di.direct
import org.kodein.di.generic.instance

object BossLogCollector {

    /**
     * The collector itself, for callers that reach it through an instance.
     */
    @JvmField
    val instance: BossLogCollector = this

    /**
     * Resolved from the DI module on first access rather than when the object is initialized; the
     * cast throws if the bound Context is not an Application.
     */
    private val contextLazy = lazy {
        DataSourceKodeinHolder.module.direct.instance<Context>() as Application
    }

    val context: Application
        get() = contextLazy.value

    private val testConfigCacheLazy = lazy {
        DataSourceKodeinHolder.module.direct.instance<TestConfigCache>()
    }

    val testConfigCache: TestConfigCache
        get() = testConfigCacheLazy.value

    fun logEvent(id: String) {
        if (AppConfig.isDebugMode()) {
            if (testConfigCache.isShowTips()) {
                // runOnUiThread moves the toast onto the main thread, so callers on other threads
                // still get it.
                context.runOnUiThread {
                    context.toast(id)
                }
            }
            AppLogger.i("BossLogCollector:$id")
        }
        // Runs outside debug mode too; only the toast and the local log are debug-only.
        BossLogger.getInstance().log(id)
    }

    /**
     * @param id                    具体事件
     * @param moudle                模块属性名
     */
    fun logModuleEvent(id: String, moudle: String, resId: String) {
        if (AppConfig.isDebugMode()) {
            if (testConfigCache.isShowTips()) {
                context.runOnUiThread {
                    context.toast(id)
                }
            }
            AppLogger.i("BossLogCollector:$id")
        }
        BossLogger.getInstance().logEvent(id, moudle, resId)
    }

    fun logTimedEvent(id: String, module: String, resId: String, duration: Long) {
        if (AppConfig.isDebugMode()) {
            if (testConfigCache.isShowTips()) {
                context.runOnUiThread {
                    context.toast(id)
                }
            }
            AppLogger.i("BossLogCollector:$id")
        }
        BossLogger.getInstance().logEventWithTime(id, module, resId, duration)
    }
}
