/*
 * Kotlin extensions that set a GradientDrawable's corner radii and stroke, accepting either one
 * uniform radius or four per-corner radii.
 */
@file:JvmName("GradientDrawableKt")

package com.allalix.button.extensions

import android.graphics.drawable.GradientDrawable

fun GradientDrawable.corners(
    all: Float,
    topLeft: Float = 0F,
    topRight: Float = 0F,
    bottomRight: Float = 0F,
    bottomLeft: Float = 0F
) {
    // When every per-corner value is zero the uniform radius applies, so giving only topLeft = 8F
    // switches to the per-corner array, where the other three corners are square.
    if (topLeft == 0F && topRight == 0F && bottomRight == 0F && bottomLeft == 0F) {
        cornerRadius = all
        return
    }

    // Each corner takes two entries, its x and y radius, in the order top-left, top-right,
    // bottom-right, bottom-left.
    val radius = FloatArray(8)
    radius[0] = topLeft
    radius[1] = topLeft
    radius[2] = topRight
    radius[3] = topRight
    radius[4] = bottomRight
    radius[5] = bottomRight
    radius[6] = bottomLeft
    radius[7] = bottomLeft

    cornerRadii = radius
}

fun GradientDrawable.stroke(
    width: Float,
    color: Int,
    dashWidth: Float = 0F,
    dashGap: Float = 0F
) {
    // The width is truncated to whole pixels, so 1.9F becomes 1.
    setStroke(width.toInt(), color, dashWidth, dashGap)
}
