package com.allalix.fudaoutil.extensions.view2

import android.support.annotation.DimenRes
import android.support.v4.app.Fragment

/**
 * The dimension [id] in pixels, read from the fragment's resources.
 */
fun Fragment.getDimensionFromFragment(@DimenRes id: Int): Float = resources.getDimension(id)
