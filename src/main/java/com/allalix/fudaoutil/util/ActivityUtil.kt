package com.allalix.fudaoutil.util

import android.app.Activity

object ActivityUtil {

    /**
     * Whether the activity can still show something: it exists and is neither finishing nor destroyed.
     */
    @JvmStatic
    fun isActivityValid(activity: Activity?): Boolean =
            activity != null && !activity.isFinishing && !activity.isDestroyed
}
