/*
 * Singleton function object whose every call returns a new oval GradientDrawable with a 3-pixel
 * black stroke.
 */
package com.allalix.fudao.palette.v4_newui

import android.graphics.Color
import android.graphics.drawable.GradientDrawable

internal object LocalEraserCircleDrawable : () -> GradientDrawable {
    override fun invoke(): GradientDrawable {
        return GradientDrawable().apply {
            shape = GradientDrawable.OVAL
            setStroke(3, Color.BLACK)
        }
    }
}
