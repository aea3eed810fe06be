package com.allalix.fudao.palette.v4

import android.graphics.Color
import android.graphics.drawable.GradientDrawable

// Creates the circle outline shown for the local eraser.
internal val LocalEraserCircleDrawable: () -> GradientDrawable = {
    GradientDrawable().apply {
        shape = GradientDrawable.OVAL
        // The stroke is 3 px and no fill is set, so only the outline draws.
        setStroke(3, Color.BLACK)
    }
}
