/*
 * Rect helpers that grow a rect in place by per-side insets and convert it to RectF.
 */
package com.allalix.fudaoutil.extensions.view2

import android.graphics.Rect
import android.graphics.RectF

/**
 * 放大矩形
 */
fun Rect.enlarge(insets: Rect) {
    // Each inset moves its side outward; negative insets shrink the rect.
    left -= insets.left
    top -= insets.top
    right += insets.right
    bottom += insets.bottom
}

/**
 * 将Rect类转换为RectF类
 *
 * @return RectF
 */
fun Rect.toRectF(): RectF = RectF(
        left.toFloat(),
        top.toFloat(),
        right.toFloat(),
        bottom.toFloat()
)
