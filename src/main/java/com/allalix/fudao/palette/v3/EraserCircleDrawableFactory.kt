/*
 * Each call builds a new oval GradientDrawable with a 3-pixel opaque black outline and no fill
 * set.
 */
package com.allalix.fudao.palette.v3

import android.graphics.drawable.GradientDrawable

/**
 *橡皮画笔光标
*/
object EraserCircleDrawableFactory : () -> GradientDrawable {
    override fun invoke(): GradientDrawable {
        return GradientDrawable().apply {
            shape = GradientDrawable.OVAL
            setStroke(3,0xFF000000.toInt())
        }
    }

}
