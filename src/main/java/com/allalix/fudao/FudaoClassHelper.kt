/*
 * Drives two class engines through one lifecycle: the corev3 and corev4 ClassInit singletons are
 * initialized with the same type and cache name, then entered and left together. Entry starts
 * corev4 before corev3, and leaving undoes that order.
 */
package com.allalix.fudao

import android.app.Application
import com.allalix.base.YxBaseActivity
import com.allalix.fudaoagora.corev3.ClassInit
import com.allalix.hfs.fudao.datasource.AppConfig
import com.allalix.hfs.fudao.datasource.channel.cache.TestConfigCache
import com.allalix.hfs.fudao.datasource.di.DataSourceKodeinHolder
import org.kodein.di.direct
import org.kodein.di.generic.instance

object FudaoClassHelper {

    fun initClass(context: Application, classType: Int, classCacheName: String) {
        ClassInit.instance.apply {
            initialize(context, classType, classCacheName)
            setup(context)
        }
        com.allalix.fudaoagora.corev4.ClassInit.instance.initialize(context, classType, classCacheName)
    }

    fun isTestConfigEnabled(): Boolean {
        return if (AppConfig.isDebugMode()) {
            // The container is queried only in debug mode; in release the answer is false without
            // touching TestConfigCache.
            val configCache = DataSourceKodeinHolder.kodein().direct.instance<TestConfigCache>()
            return configCache.isMockEnabled()
        } else false
    }

    fun enterClass(activity: YxBaseActivity) {
        com.allalix.fudaoagora.corev4.ClassInit.instance.enter(activity)
        ClassInit.instance.enter()
    }

    fun leaveClass() {
        // Leaving runs in reverse of enterClass: corev3 stops first, then corev4.
        ClassInit.instance.leave()
        com.allalix.fudaoagora.corev4.ClassInit.instance.leave()
    }

}
