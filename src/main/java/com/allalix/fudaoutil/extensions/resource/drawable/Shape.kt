package com.allalix.fudaoutil.extensions.resource.drawable

import android.graphics.drawable.GradientDrawable

/**
 * The shapes a GradientDrawable can take, with the platform constant for each.
 */
enum class Shape(val type: Int) {
    RECTANGLE(GradientDrawable.RECTANGLE),
    OVAL(GradientDrawable.OVAL),
    LINE(GradientDrawable.LINE),
    RING(GradientDrawable.RING)
}
