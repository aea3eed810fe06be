/*
 * Loads a drawable resource and places it on one side of a TextView, clearing the other three
 * sides.
 */
package com.allalix.fudaoutil.extensions.view

import android.support.annotation.DrawableRes
import android.support.v4.content.ContextCompat
import android.widget.TextView

fun TextView.setCompoundDrawable(@DrawableRes resId: Int, direction: Direction) {
    val drawable = ContextCompat.getDrawable(context, resId)
    // setCompoundDrawables draws nothing without bounds, so the drawable's minimum size is used; a
    // missing resource leaves all sides empty.
    drawable?.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
    // Any Direction besides LEFT, TOP and RIGHT puts the drawable at the bottom.
    when (direction) {
        Direction.LEFT -> setCompoundDrawables(drawable, null, null, null)
        Direction.TOP -> setCompoundDrawables(null, drawable, null, null)
        Direction.RIGHT -> setCompoundDrawables(null, null, drawable, null)
        else -> setCompoundDrawables(null, null, null, drawable)
    }
}
