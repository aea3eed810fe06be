/*
 * Counts the activities that are currently started. The foreground callbacks fire when the count
 * rises from 0 to 1, and the background callbacks when it falls from 1 to 0. The object takes
 * effect only once it is registered as the application's activity lifecycle callbacks. The other
 * lifecycle methods do nothing.
 */
package com.allalix.fudao.common.lifecycle

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.allalix.hfs.fudao.lifecycle.AppLifecycleCallback

/**
 * 应用前后台切换：第一个 Activity 可见时通知各回调 onForeground，最后一个不可见时通知 onBackground
 */
object AppLifecycleManager : Application.ActivityLifecycleCallbacks {

    /**
     * Callbacks are only ever added, never removed here; a callback added twice is notified twice.
     */
    private val callbacks = mutableListOf<AppLifecycleCallback>()

    /**
     * Number of started but not yet stopped activities; isForeground reads it.
     */
    private var startedCount = 0

    fun addCallback(callback: AppLifecycleCallback) {
        callbacks.add(callback)
    }

    /** True while one of the app's activities is started (visible). */
    fun isForeground() = startedCount > 0

    override fun onActivityStarted(activity: Activity) {
        // Post-increment compares the old value. When activity A opens B, B starts (count 1 to 2)
        // before A stops (2 to 1), so moving between activities never reports background.
        if (startedCount++ == 0) {
            callbacks.forEach { it.onForeground() }
        }
    }

    override fun onActivityStopped(activity: Activity) {
        // Pre-decrement fires only when the last started activity stops.
        if (--startedCount == 0) {
            callbacks.forEach { it.onBackground() }
        }
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
    }

    override fun onActivityResumed(activity: Activity) {
    }

    override fun onActivityPaused(activity: Activity) {
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }

    override fun onActivityDestroyed(activity: Activity) {
    }
}
