/*
 * Builds GradientDrawable shapes: createGradientDrawable sets the shape from a Shape's type and
 * then runs the caller's init, where the corner, fill and stroke helpers are used.
 */
package com.allalix.fudaoutil.extensions.resource.drawable

import android.graphics.drawable.GradientDrawable

/**
 * android:radius
 */
fun GradientDrawable.setCorners(radius: Float, topLeft: Float = radius,
                                bottomLeft: Float = radius,
                                topRight: Float = radius,
                                bottomRight: Float = radius) {
    cornerRadius = radius
    // The array holds x and y radii per corner, clockwise from top-left, and overrides the single
    // radius set above; setCorners(8f, topLeft = 0f) gives [0,0,8,8,8,8,8,8].
    cornerRadii = floatArrayOf(topLeft, topLeft, topRight, topRight, bottomRight, bottomRight,
            bottomLeft, bottomLeft)
}


/**
 *    desc   : 建立一个GradientDrawable
 */
inline fun createGradientDrawable(shape: Shape = Shape.RECTANGLE,
                                  init: GradientDrawable.() -> Unit): GradientDrawable {
    return GradientDrawable().apply {
        setShape(shape.type)
        init()
    }
}

/**
 * 实心色
 */
fun GradientDrawable.setSolidColor(color: Int) {
    setColor(color)
}

/**
 * 描边
 */
fun GradientDrawable.setStroke(strokeWidth: Float, color: Int, dashWidth: Float = 0f,
                               dashGap: Float = 0f) {
    // The width is truncated toward zero, so 1.9f becomes 1 pixel.
    setStroke(strokeWidth.toInt(), color, dashWidth, dashGap)
}
