package com.allalix.yxdnaui

import android.app.Activity
import com.allalix.base.LoadingHelper

/**
 * Releases what the UI library holds for an activity once the activity is destroyed: the shared
 * loading dialog, when it was shown for that activity.
 */
object UiResourceCleaner {
    @JvmStatic
    fun release(activity: Activity) {
        LoadingHelper.dismissFor(activity)
    }
}
