/*
 * Sends statistics event ids to the StatLog uploader through three overloads that differ only in
 * the extra fields they pass: module, resource id and duration. In debug builds each call also
 * writes the id to AppLogger. When the boss-log debug flag is on, it also shows the id as a short
 * toast posted to the UI thread. The upload runs in every build, whatever the debug settings.
 */
package com.allalix.fudao.bosslog

import android.app.Application
import android.content.Context
import android.widget.Toast
import com.github.salomonbrys.kodein.instance
import com.statlog.core.StatLog
import com.allalix.fudao.FudaoDebugConfig
import com.allalix.hfs.fudao.datasource.DataSourceConfig
import com.allalix.hfs.fudao.datasource.di.fudaoKodein
import app.log.AppLogger
import org.jetbrains.anko.runOnUiThread

object BossLogCollector {

    /**
     * Resolved from the Kodein container on first access and cast to Application; the cast throws
     * if the bound Context is not an Application.
     */
    val context: Application by lazy { fudaoKodein.instance<Context>() as Application }

    fun log(id: String) {
        if (DataSourceConfig.isDebug()) {
            if (FudaoDebugConfig.debugBossLog) {
                context.runOnUiThread {
                    Toast.makeText(context, id, Toast.LENGTH_SHORT).show()
                }
            }
            AppLogger.d("BossLogCollector:$id")
        }
        StatLog.logger().upload(id)
    }

    fun log(id: String, moudle: String, resId: String) {
        if (DataSourceConfig.isDebug()) {
            if (FudaoDebugConfig.debugBossLog) {
                context.runOnUiThread {
                    Toast.makeText(context, id, Toast.LENGTH_SHORT).show()
                }
            }
            AppLogger.d("BossLogCollector:$id")
        }
        StatLog.logger().upload(id, moudle, resId)
    }

    fun log(id: String, module: String, resId: String, duration: Long) {
        if (DataSourceConfig.isDebug()) {
            if (FudaoDebugConfig.debugBossLog) {
                context.runOnUiThread {
                    Toast.makeText(context, id, Toast.LENGTH_SHORT).show()
                }
            }
            AppLogger.d("BossLogCollector:$id")
        }
        StatLog.logger().upload(id, module, resId, duration)
    }
}
