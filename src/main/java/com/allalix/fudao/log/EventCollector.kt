/*
 * Reports named analytics events to MobclickAgent using an application Context stored once by
 * init2. In debug mode it also logs each event and can show it as a toast. Reporting errors are
 * logged rather than thrown, but track throws if init2 has not run.
 */
package com.allalix.fudao.log

import android.annotation.SuppressLint
import android.content.Context
import android.widget.Toast

import app.log.AppLogger

import com.umeng.analytics.MobclickAgent
import com.allalix.fudao.FudaoDebugConfig

import org.jetbrains.anko.runOnUiThread

@SuppressLint("StaticFieldLeak")
object EventCollector {

    /**
     * The collector itself, for callers that reach it through an instance.
     */
    @JvmField
    val instance: EventCollector = this

    private var context: Context? = null

    private var debugEnabled = false

    fun init2(context: Context, debugEnabled: Boolean) {
        // Only the application context is kept, so this singleton does not hold an Activity.
        EventCollector.context = context.applicationContext
        EventCollector.debugEnabled = debugEnabled
    }

    fun track(event: String) {
        // Throws NullPointerException until init2 has stored a context.
        collect(context ?: throw NullPointerException("context can't be null, call init() first"), event)
    }

    fun collect(context: Context, event: String) {
        try {
            // Empty event names are dropped without being reported.
            if (event.isEmpty()) return
            MobclickAgent.onEvent(context, event)
            if (debugEnabled) {
                if (FudaoDebugConfig.isUmToastEnabled()) {
                    // The toast is posted to the UI thread, so it can still appear when collect
                    // runs on another thread.
                    context.runOnUiThread {
                        Toast.makeText(context, event, Toast.LENGTH_SHORT).show()
                    }
                }
                AppLogger.d("EventCollector:$event")
            }
        } catch (e: Exception) {
            AppLogger.error(e)
        }
    }

    fun trackWithParams(event: String, maps: Map<String, String>) {
        try {
            if (event.isEmpty()) return
            MobclickAgent.onEvent(context, event, maps)
            if (debugEnabled) {
                AppLogger.d("EventCollector:$event $maps")
            }
        } catch (e: Exception) {
            AppLogger.error(e)
        }
    }
}
