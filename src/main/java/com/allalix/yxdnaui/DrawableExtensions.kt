@file:JvmName("DrawableExtensions")

package com.allalix.yxdnaui

import android.graphics.drawable.GradientDrawable
import android.support.annotation.ColorInt

/**
 * Fills the shape with one solid color.
 */
fun GradientDrawable.setColor(@ColorInt color: Int) {
    colors = null
    setColor(android.content.res.ColorStateList.valueOf(color))
}
