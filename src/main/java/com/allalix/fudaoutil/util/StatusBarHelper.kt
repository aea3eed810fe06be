/*
 * Sets an activity's status bar color on Lollipop and later, and does nothing on older versions.
 */
package com.allalix.fudaoutil.util

import android.app.Activity
import android.os.Build
import android.support.annotation.ColorInt
import android.view.WindowManager

object StatusBarHelper {
    fun setStatusBarColor(activity: Activity, @ColorInt color: Int) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The window must draw system bar backgrounds, and translucent status must be cleared,
            // for statusBarColor to take effect.
            activity.window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            activity.window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            activity.window.statusBarColor = color
        }
    }
}
