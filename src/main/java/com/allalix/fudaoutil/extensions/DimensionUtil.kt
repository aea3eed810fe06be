package com.allalix.fudaoutil.extensions

import android.content.Context

/**
 * Turns dp into pixels of the context's screen.
 */
object DimensionUtil {
    fun dp2px(context: Context, dp: Int): Float = dp * context.resources.displayMetrics.density
}
