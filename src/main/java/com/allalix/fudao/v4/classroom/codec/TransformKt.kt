/*
 * Inline helpers hand a Rect or Size to a lambda and return whatever the lambda produces.
 */
package com.allalix.fudao.v4.classroom.codec

import android.graphics.Rect
import liveroom.Size

inline fun <T> Rect.transform(transform: (Rect) -> T): T {
    return transform(this)
}

inline fun <T> Size.transform(transform: (Size) -> T): T {
    return transform(this)
}
