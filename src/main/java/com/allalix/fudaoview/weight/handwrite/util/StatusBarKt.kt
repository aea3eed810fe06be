package com.allalix.fudaoview.weight.handwrite.util

import android.app.Activity
import android.view.View

/**
 * Gives [view], the placeholder at the top of a page drawn under the status bar, the status
 * bar's height.
 */
fun fitStatusBarHeight(view: View, activity: Activity?) {
    val resources = (activity ?: return).resources
    val id = resources.getIdentifier("status_bar_height", "dimen", "android")
    view.layoutParams = view.layoutParams.apply { height = if (id > 0) resources.getDimensionPixelSize(id) else 0 }
}
