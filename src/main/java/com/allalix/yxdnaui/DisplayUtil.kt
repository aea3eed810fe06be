package com.allalix.yxdnaui

import android.content.Context

/**
 * Converts dp to pixels at the screen's density.
 */
object DisplayUtil {

    fun dpToPx(context: Context, dp: Float): Float = dp * context.resources.displayMetrics.density
}
