package com.allalix.fudaoutil.extensions.view

import android.view.View
import android.view.ViewGroup

/** Gives the view this width and height, keeping layout parameters it already has. */
fun View.setLayoutSize(width: Int, height: Int) {
    val params = layoutParams ?: ViewGroup.LayoutParams(width, height)
    params.width = width
    params.height = height
    layoutParams = params
}
