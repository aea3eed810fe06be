/*
 * Scope helpers that pass a Rect or Size to a lambda and return whatever the lambda returns.
 */
package com.allalix.fudao.v3.classroom.codec

import android.graphics.Rect
import liveroom.Size

fun <T> Rect.transform(transform: (Rect) -> T): T {
    return transform(this)
}

fun <T> Size.transform(transform: (Size) -> T): T {
    return transform(this)
}
