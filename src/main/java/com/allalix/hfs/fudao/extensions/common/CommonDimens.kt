package com.allalix.hfs.fudao.extensions.common

import android.content.res.Resources

/**
 * Sizes in the screen's density, for code that has no Context at hand.
 */
object CommonDimens {

    /** [value] dp in pixels. */
    fun dp(value: Int): Int = (value * Resources.getSystem().displayMetrics.density + 0.5f).toInt()
}
