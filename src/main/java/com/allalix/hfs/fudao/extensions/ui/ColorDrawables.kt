package com.allalix.hfs.fudao.extensions.ui

import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.support.annotation.ColorRes
import android.view.View
import com.allalix.fudaoutil.extensions.view2.colorRes

/**
 * A drawable filled with the color of the given resource.
 */
fun View.fromColorRes(@ColorRes id: Int): Drawable = ColorDrawable(colorRes(id))
